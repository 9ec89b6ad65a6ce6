package com.weldelio.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ishow.web.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTestBase {

	static WebView webView(MainActivity activity) {
		return activity.findViewById(R.id.webView);
	}

	/** The page that the activity, started with intent, loads in its WebView. */
	static String shown(Class<? extends Activity> type, Intent intent) {
		Activity page = Robolectric.buildActivity(type, intent).setup().get();
		return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content))
				.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void linksDialMailMapAndOpenVideoAndAdPages() {
		MainActivity activity = launch();
		WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
		String[][] links = { { "tel:10086", Intent.ACTION_DIAL },
				{ "mailto:a@b.example", Intent.ACTION_VIEW }, { "geo:31.2,121.5", Intent.ACTION_VIEW } };
		for (String[] link : links) {
			assertTrue(client.shouldOverrideUrlLoading(webView(activity), link[0]));
			Intent intent = nextStarted();
			assertEquals(link[1], intent.getAction());
			assertEquals(Uri.parse(link[0]), intent.getData());
		}
		String video = "http://127.0.0.1/web/vidoInfo.do?vidoid=5";
		assertTrue(client.shouldOverrideUrlLoading(webView(activity), video));
		assertEquals(video, shown(ActFlashPlay.class, nextStarted()));
		assertFalse(client.shouldOverrideUrlLoading(webView(activity), "http://127.0.0.1/web/a.do"));
		assertNull(nextStarted());

		String ad = "http://m.baidu.com/cpro.php?k=1";
		client.onLoadResource(webView(activity), ad);
		assertEquals(ad, shown(SecondActivity.class, nextStarted()));
		client.onLoadResource(webView(activity), "http://127.0.0.1/a.png");
		assertNull(nextStarted());
	}

	@Test
	public void pageDownloadsGoToTheBrowser() {
		MainActivity activity = launch();
		String file = "http://127.0.0.1/files/a.zip";
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart(file, "", "", "", 0);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(file), browser.getData());
	}

	/** Checks the picker that the page's chooser started, and answers it. */
	static void answer(MainActivity activity, String type, int result, Intent data) {
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(type, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		shadowOf(activity).receiveResult(chooser, result, data);
	}

	@Test
	public void fileChooserHandsThePickedUriOrNullToThePage() {
		MainActivity activity = launch();
		MainActivity.WCClient chrome = (MainActivity.WCClient) shadowOf(webView(activity))
				.getWebChromeClient();
		final List<Uri> got = new ArrayList<Uri>();
		ValueCallback<Uri> page = new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				got.add(value);
			}
		};
		Uri picked = Uri.parse("content://media/1");
		chrome.openFileChooser(page);
		answer(activity, "image/*", Activity.RESULT_OK, new Intent().setData(picked));
		chrome.openFileChooser(page, "*/*");
		answer(activity, "*/*", Activity.RESULT_CANCELED, null);
		chrome.openFileChooser(page, "image/*", "camera");
		answer(activity, "image/*", Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(java.util.Arrays.asList(picked, null, picked), got);

		final Uri[][] files = new Uri[1][];
		assertTrue(chrome.onShowFileChooser(webView(activity), value -> files[0] = value, null));
		answer(activity, "image/*", Activity.RESULT_OK, new Intent().setData(picked));
		assertArrayEquals(new Uri[] { picked }, files[0]);
	}

	@Test
	public void chromeAllowsServersLocationDoublesQuotaUnblocksImagesAndShowsFullScreenViews() {
		MainActivity activity = launch();
		WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
		final List<Object> got = new ArrayList<Object>();
		GeolocationPermissions.Callback asked = new GeolocationPermissions.Callback() {
			public void invoke(String origin, boolean allow, boolean retain) {
				got.add(allow);
			}
		};
		chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1", asked);
		chrome.onGeolocationPermissionsShowPrompt("https://other.example", asked);
		((MainActivity.WCClient) chrome).onExceededDatabaseQuota("", "", 0, 1000, 0,
				new WebStorage.QuotaUpdater() {
					public void updateQuota(long newQuota) {
						got.add(newQuota);
					}
				});
		assertEquals(java.util.Arrays.asList((Object) true, false, 2000L), got);

		chrome.onProgressChanged(webView(activity), 30);
		assertTrue(webView(activity).getSettings().getBlockNetworkImage());
		chrome.onProgressChanged(webView(activity), 50);
		assertFalse(webView(activity).getSettings().getBlockNetworkImage());

		ViewGroup main = activity.findViewById(R.id.main_layout);
		WebView web = webView(activity);
		View video = new View(activity);
		chrome.onShowCustomView(video, () -> got.add("hidden"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertSame(main, video.getParent());
		assertNull(web.getParent());
		chrome.onHideCustomView();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNull(video.getParent());
		assertSame(main, web.getParent());
		assertEquals("hidden", got.get(3));
	}
}
