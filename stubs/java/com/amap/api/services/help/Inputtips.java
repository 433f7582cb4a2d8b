/* Stand-in for the AMap search SDK: input tips without a network. requestInputtips searches the
 * stand-in's own list of places (Places, beside it): those whose name contains the keyword (ignoring
 * case), in the given city when one is passed, go to the listener on the main thread with errorCode 0;
 * no match gives an empty list. */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		String wanted = keyword.toLowerCase(Locale.ROOT);
		final List<Tip> tips = new ArrayList<Tip>();
		for (String[] place : Places.ALL) {
			if (place[0].toLowerCase(Locale.ROOT).contains(wanted) && (city == null || city.isEmpty() || place[1].equalsIgnoreCase(city))) {
				tips.add(new Tip(place[0], place[2], new LatLonPoint(Double.parseDouble(place[3]), Double.parseDouble(place[4]))));
			}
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
