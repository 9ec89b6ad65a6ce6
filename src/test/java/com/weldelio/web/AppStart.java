package com.weldelio.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ishow.web.R;
import com.sun.net.httpserver.HttpServer;
import com.weldelio.web.activity.MainActivity;
import com.weldelio.web.net.DHotelRestClient;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServer;

/**
 * The start example (not run by mvn test): the server replacement on the port of the
 * server URL setting over stubs/server/sample, and MainActivity launched as the
 * launcher does; prints what the screen shows once the app's work is done.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = AppServer.start(Uri.parse(DHotelRestClient.BASE_URL)
				.getPort(), new File("stubs/server/sample"));
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.ishow.web");
			MainActivity activity = Robolectric
					.buildActivity(MainActivity.class, launch).setup().get();
			ViewGroup flipper = activity.findViewById(R.id.logo_viewflipper);
			for (long end = System.currentTimeMillis() + 5000; System
					.currentTimeMillis() < end; Thread.sleep(100))
				shadowOf(Looper.getMainLooper()).idle();

			int loaded = 0;
			for (int i = 0; i < flipper.getChildCount(); i++)
				if (((android.widget.ImageView) flipper.getChildAt(i).findViewById(
						R.id.bs_logo)).getDrawable() instanceof BitmapDrawable)
					loaded++;
			boolean splash = activity.findViewById(R.id.logo_layout)
					.getVisibility() == View.VISIBLE;
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("Layout shown: " + (splash ? "splash (logo_layout)" : "main_layout"));
			System.out.println("Splash pictures loaded: " + loaded + " of "
					+ flipper.getChildCount());
			System.out.println("Dialog: " + (dialog == null || !dialog.isShowing() ? "none"
					: shadowOf(dialog).getMessage()));
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			System.out.println("WebView URL: " + shadowOf((WebView) activity
					.findViewById(R.id.webView)).getLastLoadedUrl());
		} finally {
			server.stop(0);
		}
	}
}
