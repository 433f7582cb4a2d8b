/* Stand-in for the AMap location SDK: no positioning is done. startLocation answers once, on the
 * main thread, from a test position kept in the app's default SharedPreferences (String values):
 *   stub_lbs_latitude, stub_lbs_longitude   decimal degrees, e.g. "39.9087", "116.3975"
 *   stub_lbs_city                           city name, e.g. "北京市"
 *   stub_lbs_city_code                      e.g. "010"
 *   stub_lbs_address                        street address
 * When latitude or longitude is missing or empty, the listener gets an AMapLocation with
 * errorCode ERROR_NO_POSITION (12) instead. stopLocation drops an answer not yet delivered. */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AMapLocationClient {
	public static final String KEY_LATITUDE = "stub_lbs_latitude";
	public static final String KEY_LONGITUDE = "stub_lbs_longitude";
	public static final String KEY_CITY = "stub_lbs_city";
	public static final String KEY_CITY_CODE = "stub_lbs_city_code";
	public static final String KEY_ADDRESS = "stub_lbs_address";
	public static final int ERROR_NO_POSITION = 12;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option;
	private AMapLocationListener listener;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(readTestPosition());
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stopLocation() {
		handler.removeCallbacks(deliver);
	}

	private AMapLocation readTestPosition() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String latitude = prefs.getString(KEY_LATITUDE, null);
		String longitude = prefs.getString(KEY_LONGITUDE, null);
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			return new AMapLocation(ERROR_NO_POSITION, "no test position: set " + KEY_LATITUDE + " and " + KEY_LONGITUDE);
		}
		return new AMapLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
				prefs.getString(KEY_CITY, null), prefs.getString(KEY_CITY_CODE, null),
				prefs.getString(KEY_ADDRESS, null));
	}
}
