package com.weldelio.web.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.weldelio.web.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the body at a URL as a file in a folder, then, when install is set,
 * hands that file to the package installer.
 */
public class HttpDownloadThread extends Thread {
	private final String url, dir, name;
	private boolean install;
	private String agent;
	private Context context;

	public HttpDownloadThread(Context context, String url, String dir,
			String packageName, String name, String version, Handler handler,
			boolean install) {
		this.context = context;
		this.url = url;
		this.dir = dir;
		this.name = name;
		this.install = install;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String fileName = Uri.parse(url).getLastPathSegment();
		File file = new File(dir, fileName == null ? name : fileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (agent != null)
				conn.setRequestProperty("User-Agent", agent);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			Utils.Log("HttpDownloadThread", url + ": " + e);
			return;
		}
		if (install) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
