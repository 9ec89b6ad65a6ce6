package com.weldelio.web.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ishow.web.R;
import com.sun.net.httpserver.HttpServer;
import com.weldelio.web.net.DHotelRestClient;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AppServer;

/** Runs MainActivity against the server replacement over a folder of the test's own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;

	/** Writes the files (name, text, ...) into the server replacement's folder and points the app at it. */
	void serve(String... files) throws Exception {
		for (int i = 0; i < files.length; i += 2) {
			File file = new File(folder.getRoot(), files[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), files[i + 1].getBytes("UTF-8"));
		}
		if (server == null)
			server = AppServer.start(0, folder.getRoot());
		DHotelRestClient.BASE_URL = "http://127.0.0.1:"
				+ server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
		System.setSecurityManager(null);
	}

	static ActivityController<MainActivity> launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static MainActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN)).get();
	}

	/** Runs the main looper until done holds, for 5 s at most. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	/** Tells the app's WebView client, as the WebView does, that the page at url is shown. */
	static void visit(MainActivity activity, String url) {
		WebView webView = activity.findViewById(R.id.webView);
		shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, url, false);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next activity started, waited for as waitFor does. */
	static Intent waitForStarted() throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> started[0] != null || (started[0] = nextStarted()) != null);
		return started[0];
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String url(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Makes System.exit throw a SecurityException, so that a test outlives the app's exit. */
	static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}
}
