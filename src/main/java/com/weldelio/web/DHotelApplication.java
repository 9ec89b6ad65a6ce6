package com.weldelio.web;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ishow.web.R;
import com.weldelio.web.net.DHotelRestClient;
import com.weldelio.web.util.Utils;

/**
 * The application: reads the server URL and channel settings and fills the
 * device fields of {@link Utils} when the app starts.
 */
public class DHotelApplication extends Application {
	public static boolean ISRUNNING = false;
	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		DHotelRestClient.BASE_URL = getString(R.string.server_url);
		Utils.channel = getString(R.string.channel);
		Utils.uid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Utils.manufacturer = Build.MANUFACTURER;
		Utils.device = Build.MODEL;
		Utils.version_release = Build.VERSION.RELEASE;
		try {
			Utils.imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (SecurityException e) {
			Utils.Log("DHotelApplication", "imei: " + e);
		}
		try {
			Utils.mac = ((WifiManager) getSystemService(WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					Utils.xylocation = location.getLatitude() + ","
							+ location.getLongitude();
					break;
				}
			}
		} catch (Exception e) {
			Utils.Log("DHotelApplication", "device info: " + e);
		}
	}
}
