package com.weldelio.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that loads a WebImage off the main thread. */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the picture, or the fallback resource when it can't be had. */
	public void setImage(final WebImage image, final Integer fallback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap();
				main.post(new Runnable() {
					public void run() {
						if (bitmap != null)
							setImageBitmap(bitmap);
						else if (fallback != null)
							setImageResource(fallback);
					}
				});
			}
		}.start();
	}
}
