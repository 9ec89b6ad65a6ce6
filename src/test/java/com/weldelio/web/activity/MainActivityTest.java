package com.weldelio.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ishow.web.R;
import com.weldelio.web.net.DHotelRestClient;

import java.net.URLDecoder;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launchShowsSplashLoadsHomePageAndAsksServerForPictures() throws Exception {
		serve("pic/1.png", "x");
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ishow.web");
		final MainActivity activity = launch(launcher).get();
		assertNull(dialog());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_layout).getVisibility());
		assertEquals(DHotelRestClient.BASE_URL + "web/info_showWebInfo.do?tenantid=1", url(activity));
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.logo_viewflipper)).getChildCount() == 1);
	}

	@Test
	public void noNetworkOffersSettingsRechecksOnReturnAndCancelCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		var controller = launch(new Intent());
		AlertDialog first = dialog();
		assertEquals(text(R.string.friend_warn), shadowOf(first).getTitle());
		assertEquals(text(R.string.net_pormpt), shadowOf(first).getMessage());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(first.isShowing());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());

		controller.pause().stop().restart().start().resume();
		AlertDialog second = dialog();
		assertNotSame(first, second);
		second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(controller.get().isFinishing());

		MainActivity other = launch(new Intent()).get();
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog().isShowing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void backGoesBackThenToastsThenExits() {
		MainActivity activity = launch();
		WebView webView = activity.findViewById(R.id.webView);
		shadowOf(webView).setCanGoBack(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		shadowOf(webView).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(text(R.string.logo_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		trapExit();
		assertThrows(SecurityException.class, () -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuExitAsksFirst() {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST);
		assertEquals(text(R.string.confirm_exit), shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(dialog().isShowing());
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST);
		trapExit();
		assertThrows(SecurityException.class,
				() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bridgeGivesImeiSmsAndPhoneInfoToTheServersPagesOnly() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		MainActivity activity = launch();
		MainActivity injs = (MainActivity) shadowOf(
				(WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("injs");
		visit(activity, "https://other.example/page");
		assertEquals("", injs.getImei());
		injs.sendMessage("see this page");
		assertNull(nextStarted());
		assertEquals("", injs.getPhoneInfo());

		visit(activity, url(activity));

		assertEquals("860000000000001", injs.getImei());
		injs.sendMessage("see this page");
		Intent sms = nextStarted();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("see this page", sms.getStringExtra("sms_body"));

		JSONObject info = new JSONObject(URLDecoder.decode(injs.getPhoneInfo(), "UTF-8"));
		assertEquals(Build.MANUFACTURER, info.getString("BRAND"));
		assertEquals(Build.MODEL, info.getString("MODEL"));
		assertEquals(Build.VERSION.RELEASE, info.getString("SYSTEM_VERSION"));
		assertEquals(url(activity), info.getString("SOURCE_URL"));
		assertTrue(info.getString("RESOLUTION").matches("\\d+\\*\\d+"));
	}

	@Test
	public void isActionTellsWhetherThisAppIsInFront() {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.ishow.web", MainActivity.class.getName());
		shadowOf(am).setTasks(Collections.singletonList(task));
		assertTrue(MainActivity.isAction());
		task.topActivity = new ComponentName("com.other.app", "Other");
		assertFalse(MainActivity.isAction());
	}

	@Test
	public void goHomeControlClosesTheActivity() {
		MainActivity activity = launch();
		ViewGroup main = activity.findViewById(R.id.main_layout);
		main.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bootBroadcastReachesTheReceiver() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_BOOT_COMPLETED,
				ShadowLog.getLogsForTag("StartupIntentReceiver").get(0).msg);
	}
}
