/*
 * Static hub for location state: info is the current fix and localInfo is the copy stored as JSON
 * under KEY_LOCATION_INFO. instance must run first to build the geocoder, region table, suffix
 * filter and AMap adapter. getLbsFromLocal should precede getLbsInfo, which clones localInfo.
 * requestLbsInfo starts a fix whose result arrives in updateLoction. That method fills in city
 * name and id, saves coordinates and notifies observers. saveLbsToLocal copies info into
 * localInfo, notifies the UI observers and persists.
 */
package com.telnovan.extend.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.telnovan.sword.R;
import com.telnovan.sword.data.RegionTable;
import com.telnovan.util.JsonUtil;
import com.telnovan.util.Log4Trace;
import com.telnovan.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LbsUtils {

	/** 当前位置信息 */
	private static LbsInfo info;

	private static LbsAdapter adapter;

	/** 城市名称滤镜 */
	private static String[] suffixFilter;
    private static final String KEY_LOCATION_INFO = "TDC_KEY_LOCATION_INFO";

	/** 当前为首次定位且已经保存定位信息本地的信息 */
	private static LbsInfo localInfo;
	private static Geocoder gc;
	private static RegionTable db;
	/**
	 * Keyed by caller-chosen strings: adding the same key replaces the observer, and notification
	 * order follows HashMap iteration.
	 */
	private static Map<String, LbsObserver> observers = new HashMap<String, LbsObserver>();
	private static boolean isInit = false;

	public static void addObserver(String key, LbsObserver o) {
		observers.put(key, o);
	}

	public static void addUILbsObserver(String key, LbsObserver o) {
		UILbsObserver.put(key, o);
	}

	/**
	 * Asks the geocoder for at most one address and returns its locality. Returns null when there
	 * is no match or an IOException occurs.
	 */
	public static String computeCityName(double lat, double lon) {
		try {
			List<Address> list = gc.getFromLocation(lat, lon, 1);
			if (list != null && list.size() > 0) {
				return list.get(0).getLocality();
			}
		} catch (IOException e) {
			Log4Trace.e(e);
		}
		return null;
	}

	/**
	 * Distance in metres from the current info to the given point; info must already be set.
	 */
	public static float distance(double lat, double lon) {
		Location loc1 = new Location("");
		loc1.setLatitude(info.latitude);
		loc1.setLongitude(info.longitude);
		Location loc2 = new Location("");
		loc2.setLatitude(lat);
		loc2.setLongitude(lon);
		return loc1.distanceTo(loc2);
	}

	private static int getCityIdByCityName(LbsInfo lbs) {
		// A null name becomes "", so the filter loop always has a string.
		String newCityName = lbs.cityName == null ? "" : lbs.cityName;
		for (String s : suffixFilter) {
			// Each filter entry is used as a regular expression and every match is removed.
			newCityName = newCityName.replaceAll(s, "");
		}
		lbs.cityName = newCityName;
		return db.getCityId(newCityName);
	}

	/**
	 * 获取本地保存的定位信息
	 *
	 * @return LbsInfo对象
	 */
	public static LbsInfo getLbsFromLocal() {
		// Loaded once and then cached, so later preference changes are not reread.
		if (localInfo == null) {
			String json = Utils.getShareString(KEY_LOCATION_INFO);
			if (!TextUtils.isEmpty(json)) {
				localInfo = JsonUtil.toObject(json, LbsInfo.class);
			} else {
				localInfo = new LbsInfo();
			}
		}
		if (localInfo != null && !localInfo.isO2O) {
			// 首次保存本地的定位信息是否需要显示？
		}
		return localInfo;
	}

	public static LbsInfo getLbsInfo() {
		if (info == null) {
			// Throws NullPointerException if getLbsFromLocal has not loaded localInfo yet.
			info = localInfo.clone();
		}
		if (info != null && !info.isO2O) {
			// 重新定位信息是否需要显示？
		}
		return info;
	}

	public static void instance(Context context) {
		if (!isInit) {
			isInit = true;
			gc = new Geocoder(context);
			db = RegionTable.getInstance();
			Resources resources = context.getResources();
			suffixFilter = resources.getStringArray(R.array.city_name_filter);
			adapter = new LbsAmap(context);
		}
	}

	public static boolean isSuccess() {
		return adapter.isSuccess();
	}

	private static Map<String, LbsObserver> UILbsObserver = new HashMap<String, LbsObserver>();

	public static void removeObserver(String key) {
		observers.remove(key);
	}

	public static void requestLbsInfo() {
		adapter.requestLocation(false);
	}

	public static void revertLbsFromLocal() {
		// Overwrites the current fix with the stored one, discarding any unsaved result.
		localInfo.unite(info);
	}

	/** 保存本地定位信息并通知界面 */
	public static void saveLbsToLocal() {
		info.unite(localInfo);
		Iterator<String> iter = UILbsObserver.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			LbsObserver lbs = UILbsObserver.get(key);
			lbs.getLbsInfo(localInfo);
		}
		saveLocalLbs();
	}

	/** 保存本地定位信息 */
	public static void saveLbsToLocal(int cityId, String cityName, boolean isSuccess) {
		if (info == null) {
			info = new LbsInfo(cityId, cityName);
		} else {
			info.cityId = cityId;
			info.cityName = cityName;
		}
		if (TextUtils.isEmpty(info.cityName)) {
			// With an empty name, the city is looked up by id as text, e.g. cityId 10 becomes
			// "10".
			info.cityName = db.getCityName(cityId + "");
		}
		info.isSuccess = isSuccess;
		saveLbsToLocal();
	}

	private static void saveLocalLbs() {
		String jsonStr = JsonUtil.toString(localInfo);
		SharedPreferences.Editor share = Utils.putShareValue(KEY_LOCATION_INFO, jsonStr);
		share.commit();
	}

	/**
	 * 获取位置信息后的回调函数，定位失败时也会通知观察者
	 *
	 * @see LbsInfo
	 */
	public static void updateLoction(LbsInfo lbs) {
		// A failed result skips all merging and reaches the observers unchanged, with isSuccess
		// false.
		if (lbs.isSuccess) {
			if (info == null) {
				info = getLbsInfo();
			}
			// Replaces every field of info, including cityId and isO2O; cityId is recomputed just
			// below.
			lbs.unite(info);
			if (TextUtils.isEmpty(info.cityName)) {
				info.cityName = computeCityName(info.latitude, info.longitude);
			}
			info.cityId = getCityIdByCityName(info);

			// Observers receive the shared info instance itself, so their changes affect stored
			// state.
			lbs = info;
			// Only coordinates are persisted here; city fields in localInfo change only through
			// saveLbsToLocal.
			localInfo.latitude = info.latitude;
			localInfo.longitude = info.longitude;
			saveLocalLbs();
		}
		Iterator<String> iter = observers.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			LbsObserver lbsObserver = observers.get(key);
			lbsObserver.getLbsInfo(lbs);
		}
	}

	public interface LbsObserver {
		public void getLbsInfo(LbsInfo lbs);
	}

}
