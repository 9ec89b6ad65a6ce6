package com.weldelio.web.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View.OnClickListener;

import com.weldelio.web.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
	public static String screen = "", channel = "", network_type = "",
			uid = "", manufacturer = "", device = "", imei = "", mac = "",
			version_release = "", xylocation = "";

	public static void Log(String tag, String msg) {
		if (MainActivity.testTag)
			android.util.Log.i(tag, msg);
	}

	/** Whether a network is connected; records its type in network_type. */
	public static boolean isNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return false;
		network_type = info.getTypeName();
		return true;
	}

	public static AlertDialog createDefAlertDialog(Context context,
			CharSequence msg, CharSequence okText, CharSequence cancelText,
			OnClickListener ok, OnClickListener cancel) {
		return show(new AlertDialog.Builder(context).setMessage(msg), okText,
				cancelText, ok, cancel);
	}

	public static AlertDialog createAlertDialogWithTitle(Context context,
			CharSequence title, CharSequence msg, CharSequence okText,
			CharSequence cancelText, OnClickListener ok,
			OnClickListener cancel, int icon) {
		return show(new AlertDialog.Builder(context).setTitle(title)
				.setIcon(icon).setMessage(msg), okText, cancelText, ok, cancel);
	}

	/** Shows the dialog; the framework hides a button whose text is empty. */
	private static AlertDialog show(AlertDialog.Builder builder,
			CharSequence okText, CharSequence cancelText, OnClickListener ok,
			OnClickListener cancel) {
		AlertDialog dialog = builder.setPositiveButton(okText, null)
				.setNegativeButton(cancelText, null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ok);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancel);
		return dialog;
	}

	/** The picture at url, or null when it can't be had. */
	public static Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log("Utils", "getBitmap " + url + ": " + e);
			return null;
		}
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle)
			bitmap.recycle();
		return out.toByteArray();
	}

	public static Bitmap zoomImage(Bitmap bitmap, double newWidth,
			double newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) (newWidth / bitmap.getWidth()),
				(float) (newHeight / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
