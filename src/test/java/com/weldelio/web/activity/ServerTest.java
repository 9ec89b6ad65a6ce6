/*
 * Tests MainActivity's start-up screen and page loading under Robolectric against the loopback
 * AppServer. Each test fills the served folder, launches the activity, then polls with waitFor
 * until the asynchronous fetch of the splash pictures or update offer has reached the views. The
 * helpers read the splash ViewFlipper, a child's picture and a layout's visibility. fling feeds
 * onFling a down/up pair so swipes run without touch dispatch. DHotelRestClient.BASE_URL and the
 * app's shared preferences persist across launches, so a later launch in a test can depend on an
 * earlier one.
 */
package com.weldelio.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ishow.web.R;
import com.weldelio.web.net.DHotelRequestParams;
import com.weldelio.web.net.DHotelResponseHandler;
import com.weldelio.web.net.DHotelRestClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServerTest extends AppTestBase {

	static ViewFlipper flipper(MainActivity activity) {
		return activity.findViewById(R.id.logo_viewflipper);
	}

	static ImageView picture(MainActivity activity, int index) {
		// Callers must first wait until the flipper has more than index children: getChildAt gives
		// null past the end, and the findViewById call would then throw.
		return flipper(activity).getChildAt(index).findViewById(R.id.bs_logo);
	}

	static boolean shows(MainActivity activity, int layout) {
		return activity.findViewById(layout).getVisibility() == View.VISIBLE;
	}

	static void fling(MainActivity activity, float fromX, float toX) {
		// Only the x coordinates differ and both velocities are 0, so fromX 300 to toX 100 is a
		// leftward swipe, which the tests treat as moving to the next picture.
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 0, 0), 0, 0);
	}

	@Test
	public void splashPicturesSwipeLeftAndRightThenPastTheLast() throws Exception {
		serve("pic/1.png", "x", "pic/2.png", "x");
		MainActivity activity = launch();
		// The flipper fills before the second picture's drawable arrives, so both conditions are
		// polled together.
		waitFor(() -> flipper(activity).getChildCount() == 2
				&& picture(activity, 1).getDrawable() != null);
		assertEquals(View.VISIBLE, flipper(activity).getVisibility());
		// The first picture must not have come from the def_icon fallback resource.
		assertNotEquals(R.drawable.def_icon,
				shadowOf(picture(activity, 0).getDrawable()).getCreatedFromResId());

		// A left swipe (300 to 100) advances to child 1 and a right swipe (100 to 300) returns to
		// child 0.
		fling(activity, 300, 100);
		assertEquals(1, flipper(activity).getDisplayedChild());
		fling(activity, 100, 300);
		assertEquals(0, flipper(activity).getDisplayedChild());
		// From child 0 a left swipe reaches child 1 again with the splash still up; one more left
		// swipe, past the last of the two children, leaves the splash for the main layout.
		fling(activity, 300, 100);
		assertTrue(shows(activity, R.id.logo_layout));
		fling(activity, 300, 100);
		assertTrue(shows(activity, R.id.main_layout));
		assertFalse(shows(activity, R.id.logo_layout));
	}

	@Test
	public void noPicturesOrSkipShowTheMainLayout() throws Exception {
		// With nothing served, the answer's picfile list is empty, so the activity goes straight
		// to the main layout.
		serve();
		MainActivity empty = launch();
		waitFor(() -> shows(empty, R.id.main_layout));

		serve("pic/1.png", "x");
		MainActivity activity = launch();
		waitFor(() -> flipper(activity).getChildCount() == 1);
		assertFalse(shows(activity, R.id.main_layout));
		ViewGroup logo = activity.findViewById(R.id.logo_layout);
		// The test clicks logo_layout's last child as the skip control, so that child has to stay
		// last.
		logo.getChildAt(logo.getChildCount() - 1).performClick();
		assertTrue(shows(activity, R.id.main_layout));
		assertFalse(shows(activity, R.id.logo_layout));
	}

	@Test
	public void serverhostRepointsTheClientAndAMissingPictureShowsDefIcon() throws Exception {
		// serverhost.json becomes the answer's serverhost field; the picture is then requested
		// from that address instead of the served folder, and the def_icon fallback is expected.
		serve("pic/1.png", "x", "serverhost.json", "\"http://127.0.0.1:1\"");
		MainActivity activity = launch();
		waitFor(() -> flipper(activity).getChildCount() == 1
				&& picture(activity, 0).getDrawable() != null);
		// The client keeps the address with a trailing slash added, which is why paths such as
		// "web/..." are appended directly to BASE_URL.
		assertEquals("http://127.0.0.1:1/", DHotelRestClient.BASE_URL);
		assertEquals(R.drawable.def_icon,
				shadowOf(picture(activity, 0).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unreachableServerGivesTheKeptAnswerElseFailure() throws Exception {
		serve("pic/1.png", "x", "pic/2.png", "x");
		MainActivity first = launch();
		waitFor(() -> flipper(first).getChildCount() == 2);
		server.stop(0);
		// With the server stopped, this launch must still show both pictures from what the first
		// launch kept.
		MainActivity second = launch();
		waitFor(() -> flipper(second).getChildCount() == 2);

		// The test expects that clearing these preferences removes the kept answer, leaving the
		// direct post to the stopped server only onFailure.
		RuntimeEnvironment.getApplication().getSharedPreferences("DHotelService",
				Context.MODE_PRIVATE).edit().clear().commit();
		// The handler fills the list, which waitFor polls; only the first entry is checked.
		final List<Object> got = new ArrayList<Object>();
		DHotelRestClient.post(first, "info_openPic", new DHotelRequestParams(),
				new DHotelResponseHandler() {
					public void onSuccess(JSONObject json) { got.add("success"); }
					public void onCacheSuccess(JSONObject json) { got.add("cache"); }
					public void onFailure(Throwable error) { got.add(error); }
				});
		waitFor(() -> !got.isEmpty());
		assertTrue(got.get(0) instanceof Throwable);
	}

	@Test
	public void updateOfferForcedOrNot() throws Exception {
		// version.json becomes the answer's version field. Without forceupdate, the offer carries
		// both buttons.
		serve("version.json", "{\"updateurl\":\"http://127.0.0.1:1/app.apk\",\"memo\":\"Fixes\"}");
		MainActivity activity = launch();
		waitFor(() -> dialog() != null);
		AlertDialog offer = dialog();
		assertEquals("Fixes", shadowOf(offer).getMessage());
		assertEquals(text(R.string.update_now), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(text(R.string.update_next), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining only closes the offer; the activity keeps running.
		assertFalse(offer.isShowing());
		assertFalse(activity.isFinishing());

		// AppServer reads the folder on every request, so overwriting the file changes what the
		// next launch receives.
		java.nio.file.Files.write(new File(folder.getRoot(), "version.json").toPath(),
				"{\"updateurl\":\"http://127.0.0.1:1/app.apk\",\"forceupdate\":\"true\"}".getBytes());
		MainActivity forced = launch();
		// The test waits for a new dialog object, since the first offer is still the latest dialog
		// until then.
		waitFor(() -> dialog() != offer);
		// A forced offer hides the decline button.
		assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// Cancelling has a posted effect, so the main looper is idled before checking that the
		// activity finishes.
		dialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(forced.isFinishing());
	}

	@Test
	public void intentsIntoMainActivityLoadTheirPages() {
		// Each newIntent is delivered between pause and resume, as Android does for a running
		// activity, and the loaded URL is read after resume.
		var running = launch(new Intent());
		String base = DHotelRestClient.BASE_URL;
		Intent list = new Intent().putExtra("type", MainActivity.GET_LIST);
		// A list URL on BASE_URL is loaded as given, but one on another host is replaced by the
		// default list page, info_makeList with tenantid=1 and num=2.
		running.pause().newIntent(new Intent(list).putExtra("url", base + "web/item.do?id=7")).resume();
		assertEquals(base + "web/item.do?id=7", url(running.get()));
		running.pause().newIntent(new Intent(list).putExtra("url", "http://elsewhere.example/")).resume();
		assertEquals(base + "web/info_makeList.do?tenantid=1&num=2", url(running.get()));
		running.pause().newIntent(new Intent().putExtra("type", MainActivity.LOGO)).resume();
		assertEquals(base + "web/info_showWebInfo.do?tenantid=1", url(running.get()));
		// An intent carrying resp.errCode and code loads the WeChat login callback, with ErrCode
		// and code copied over, an empty redirect_uri, tenantid=1 and from=0.
		running.pause().newIntent(new Intent().putExtra("resp.errCode", 0).putExtra("code", "c0de")).resume();
		assertEquals(base + "webmall/appWeiXinLoginCallback.do?ErrCode=0&code=c0de"
				+ "&redirect_uri=&tenantid=1&from=0", url(running.get()));
	}
}
