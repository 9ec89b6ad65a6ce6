/*
 * Checks that MainActivity's WeChat share and pay calls reach WeChat, using the stub SDK, which
 * packs each request into the extras of an activity intent for the com.tencent.mm package.
 * installWechat makes WeChat present by adding a bare PackageInfo to Robolectric's package
 * manager. handedToWechat waits for the next started intent and checks that it targets that
 * package before the test reads its extras.
 */
package com.weldelio.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ishow.web.R;
import com.weldelio.web.net.DHotelRestClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WechatTest extends AppTestBase {

	static void installWechat() {
		PackageInfo wechat = new PackageInfo();
		// Only the package name matters, because the stub's isWXAppInstalled only looks that name
		// up.
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	/** The request that the app handed to WeChat. */
	static Intent handedToWechat() throws Exception {
		Intent started = waitForStarted();
		assertEquals("com.tencent.mm", started.getPackage());
		return started;
	}

	@Test
	public void shareNeedsAppIdAndWechatThenSendsPageToChatOrTimeline() throws Exception {
		MainActivity activity = launch();
		visit(activity, url(activity));
		// An empty app id gives the xml_share_no_open toast; an id without WeChat installed gives
		// share_no_weixin.
		activity.shareByWeixin("", "text", 1, "Title", "", "");
		assertEquals(text(R.string.xml_share_no_open), ShadowToast.getTextOfLatestToast());
		activity.shareByWeixin("wx1", "text", 1, "Title", "", "");
		assertEquals(text(R.string.share_no_weixin), ShadowToast.getTextOfLatestToast());

		installWechat();
		activity.shareByWeixin("wx1", "<b>Our</b> page", 1, "Title", "", "");
		Intent chat = handedToWechat();
		assertEquals("Title", chat.getStringExtra("title"));
		// The HTML tags are stripped from the description, and the empty URL falls back to the
		// info_shareDetail page.
		assertEquals("Our page", chat.getStringExtra("description"));
		assertEquals(DHotelRestClient.BASE_URL + "web/info_shareDetail.do?tenantid=1",
				chat.getStringExtra("webpageUrl"));
		// Share type 1 maps to scene 0, a chat, and a thumbnail is sent even though no image was
		// passed.
		assertEquals(0, chat.getIntExtra("scene", -1));
		assertTrue(chat.getByteArrayExtra("thumbData").length > 0);

		// Type 4 maps to scene 1, the timeline, and the empty title is replaced by the app name.
		activity.shareByWeixin("wx1", "text", 4, "", "", "http://127.0.0.1/wap/1");
		Intent timeline = handedToWechat();
		assertEquals(text(R.string.app_name), timeline.getStringExtra("title"));
		assertEquals("http://127.0.0.1/wap/1", timeline.getStringExtra("webpageUrl"));
		assertEquals(1, timeline.getIntExtra("scene", -1));

		activity.shareByWeixin("wx1", "text", 3, null, "", "http://127.0.0.1/wap/1");
		// The null title with type 3 ends in a share_fail toast that arrives asynchronously, hence
		// the polling.
		waitFor(() -> text(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void payHandsTheOrderToWechatAndLoadsSuccessUrlOnReturn() throws Exception {
		installWechat();
		var running = launch(new Intent());
		visit(running.get(), url(running.get()));
		running.get().payByWechat("wx1", "partner", "prepay", "nonce", "1700000000",
				"Sign=WXPay", "sign", "key", "http://127.0.0.1/paid", "http://127.0.0.1/failed", "secret");
		Intent pay = handedToWechat();
		assertEquals("prepay", pay.getStringExtra("prepayId"));
		assertEquals("1700000000", pay.getStringExtra("timeStamp"));
		assertEquals("sign", pay.getStringExtra("sign"));
		// Returning from WeChat is only a pause and resume, since nothing in the stub SDK reports
		// a payment, and that alone must load the success URL.
		running.pause().resume();
		assertEquals("http://127.0.0.1/paid", url(running.get()));
	}
}
