package com.weldelio.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ishow.web.R;
import com.weldelio.web.net.DHotelRestClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTestBase {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The file that the package installer is started on, once the download is done. */
	static File installed() throws Exception {
		Intent started = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		return new File(started.getData().getPath());
	}

	static File downloads() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	@Test
	public void updateNowNotifiesDownloadsIntoDownloadsAndStartsTheInstaller() throws Exception {
		serve("app.apk", "package bytes");
		serve("version.json", "{\"updateurl\":\"" + DHotelRestClient.BASE_URL + "app.apk\"}");
		MainActivity activity = launch();
		waitFor(() -> dialog() != null);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(activity.isFinishing());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(9999);
		assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

		File file = installed();
		assertEquals(new File(downloads(), "app.apk"), file);
		assertEquals("package bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void downloadNeedsNetworkAndSavesIntoDownloads() throws Exception {
		serve("pic/a.png", "picture bytes");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		MainActivity activity = launch();
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.download(DHotelRestClient.BASE_URL + "pic/a.png", 1);
		assertEquals(text(R.string.net_server_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(network);
		activity.download(DHotelRestClient.BASE_URL + "pic/a.png", 1);
		File file = installed();
		assertEquals(new File(downloads(), "a.png"), file);
		assertEquals("picture bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
