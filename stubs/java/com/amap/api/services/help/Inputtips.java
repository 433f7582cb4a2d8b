/* Stand-in for the AMap search SDK: input tips without a network. requestInputtips answers from a
 * list of places in the app's default SharedPreferences, key "stub_tips" (KEY_TIPS): a String of
 * lines "name|district|latitude|longitude", e.g. "Central Park|Chaoyang|39.91|116.46". The places
 * whose name contains the keyword (ignoring case) go to the listener on the main thread, with
 * errorCode 0; no match, or no setting, gives an empty list. Lines with fewer than four fields are
 * skipped. The city argument is not used. */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
	public static final String KEY_TIPS = "stub_tips";

	private final Context context;
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		String places = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TIPS, "");
		String wanted = keyword.toLowerCase(Locale.ROOT);
		final List<Tip> tips = new ArrayList<Tip>();
		for (String line : places.split("\n")) {
			String[] fields = line.trim().split("\\|");
			if (fields.length < 4 || !fields[0].toLowerCase(Locale.ROOT).contains(wanted)) {
				continue;
			}
			LatLonPoint point = new LatLonPoint(Double.parseDouble(fields[2].trim()),
					Double.parseDouble(fields[3].trim()));
			tips.add(new Tip(fields[0], fields[1], point));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int errorCode);
	}
}
