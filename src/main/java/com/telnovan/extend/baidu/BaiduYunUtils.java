/*
 * Helpers for the push integration: they keep the bind result as JSON in the default shared
 * preferences, read manifest meta-data, split comma-separated tags, cache a log string, and bring
 * the app's top activity forward with a push payload. The static account and bind fields are
 * shared state, filled by the two public registerToServer overloads. The private overload acts
 * only once both are non-null. getBind reads back the same preference key that setBind writes,
 * independently of the static bind field.
 */
package com.telnovan.extend.baidu;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telnovan.AppInit;
import com.telnovan.data.extend.PushBind;

import java.util.ArrayList;
import java.util.List;

public class BaiduYunUtils {
	public static final String EXTRA_MESSAGE = "message";
	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_ERRCODE = "errcode";
	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String TAG = "PushDemoActivity";
	private static PushBind bind;
	private static Account account;
	public static String logStringCache = "";
	public static final String PUSH_URL_PACT = "_PUSH_URL_PACT";

	/**
	 * Does nothing unless the app is in the background. Otherwise it launches the class returned
	 * by AppInit.getTopActivity(false) as a launcher intent, with customContent under
	 * PUSH_URL_PACT. NEW_TASK is required because the context may be a receiver rather than an
	 * activity. REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
	 * one.
	 */
	private static void appReorderToFront(Context context, String customContent) {
		if (AppInit.isBackground()) {
			Class<?> c = AppInit.getTopActivity(false);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(context, c));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra(PUSH_URL_PACT, customContent);
			context.startActivity(intent);
		}
	}

	public static void customContentResolve(Context context, String customContent) {
		appReorderToFront(context, customContent);
	}

	public static PushBind getBind() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(AppInit.CONTEXT);
		String jsonBind = preferences.getString("push_bind_json_str", "");
		// This local shadows the static bind field, so the result comes only from preferences.
		PushBind bind;
		// With no stored JSON the caller gets a default PushBind rather than null.
		if (TextUtils.isEmpty(jsonBind)) {
			bind = new PushBind();
		} else {
			Gson gson = new Gson();
			bind = gson.fromJson(jsonBind, PushBind.class);

		}
		return bind;
	}

	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	/**
	 * 获取meta值
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Returns null when context or key is null, the package is not found, the app has no
		// meta-data, or the key is absent.
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}

	/**
	 * Splits on every comma and keeps empty pieces. For example, "a,,b" becomes [a, "", b] and
	 * "a," becomes [a, ""]. Null or "" returns null, not an empty list.
	 */
	public static List<String> getTagsList(String originalText) {
		if (originalText == null || originalText.equals("")) {
			return null;
		}
		List<String> tags = new ArrayList<String>();
		int indexOfComma = originalText.indexOf(',');
		String tag;
		while (indexOfComma != -1) {
			tag = originalText.substring(0, indexOfComma);
			tags.add(tag);

			// Cuts the consumed tag and its comma off, so the loop ends when no comma remains and
			// the tail is added after it.
			originalText = originalText.substring(indexOfComma + 1);
			indexOfComma = originalText.indexOf(',');
		}

		tags.add(originalText);
		return tags;
	}

	/**
	 * Synchronized on the class so updates from both overloads are checked together. It proceeds
	 * only when both an account and a bind have been supplied and the bind has not succeeded.
	 */
	private static synchronized void registerToServer() {
		if (account != null && bind != null) {
			if (!bind.isSuccess) {
				//TODO:账户注册接口
			}
		}
	}

	/**
	 * Stores the latest account and re-checks, so the call order of the two overloads does not
	 * matter.
	 */
	public static void registerToServer(Account a) {
		account = a;
		registerToServer();
	}

	public static void registerToServer(PushBind b) {
		bind = b;
		registerToServer();
	}

	public static void setBind(String jsonBind) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(AppInit.CONTEXT);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("push_bind_json_str", jsonBind);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}

	public static void setLogText(Context context, String text) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("log_text", text);
		editor.commit();
	}

}
