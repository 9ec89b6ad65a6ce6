package com.weldelio.web.view;

import android.graphics.Bitmap;

import com.weldelio.web.util.Utils;

/** The picture at a URL. */
public class WebImage {
	private final String url;

	public WebImage(String url) {
		this.url = url;
	}

	/** The picture, or null when it can't be had. */
	public Bitmap getBitmap() {
		return Utils.getBitmap(url);
	}
}
