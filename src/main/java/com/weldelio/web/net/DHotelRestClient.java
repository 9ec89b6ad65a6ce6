package com.weldelio.web.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.weldelio.web.util.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The client of the app's server: POSTs to BASE_URL + "web/" + method + ".do"
 * and keeps each method's last good answer in the "DHotelService" preferences.
 */
public class DHotelRestClient {
	/** Set from the settings when the app starts; an answer's serverhost re-points it. */
	public static String BASE_URL = "";

	/** The params (new ones when null) with the parameters every call carries. */
	public static DHotelRequestParams augmentParams(String method,
			DHotelRequestParams params) {
		if (params == null)
			params = new DHotelRequestParams();
		params.put("tenantid", Utils.channel);
		return params;
	}

	public static void post(Context context, final String method,
			DHotelRequestParams params, final DHotelResponseHandler handler) {
		final String url = BASE_URL + "web/" + method + ".do";
		final String body = augmentParams(method, params).toString();
		final SharedPreferences cache = context.getSharedPreferences(
				"DHotelService", Context.MODE_PRIVATE);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					String answer = fetch(url, body);
					final JSONObject json = new JSONObject(answer);
					cache.edit().putString(method, answer).commit();
					main.post(new Runnable() {
						public void run() {
							handler.onSuccess(json);
						}
					});
				} catch (final Exception e) {
					Utils.Log("DHotelRestClient", url + ": " + e);
					final String kept = cache.getString(method, null);
					main.post(new Runnable() {
						public void run() {
							try {
								if (kept == null)
									handler.onFailure(e);
								else
									handler.onCacheSuccess(new JSONObject(kept));
							} catch (Exception bad) {
								handler.onFailure(bad);
							}
						}
					});
				}
			}
		}.start();
	}

	private static String fetch(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				text.write(buffer, 0, n);
			return text.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
