/* Stand-in for the Baidu push SDK: no push server is contacted. startWork keeps the api key and
 * answers at once with a bind result (PushConstants.METHOD_BIND): error code 0 with the fixed ids
 * APP_ID, USER_ID and CHANNEL_ID, or error code ERROR_NO_API_KEY (10001) and no ids when the key is
 * empty. stopWork clears the key and answers with a successful unbind. Each result is broadcast,
 * by explicit component, to every receiver in the app's manifest that extends
 * PushMessageReceiver, which handles it on the main thread. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PushManager {
	public static final String APP_ID = "stub_push_app_id";
	public static final String USER_ID = "stub_push_user_id";
	public static final String CHANNEL_ID = "stub_push_channel_id";
	public static final int ERROR_NO_API_KEY = 10001;

	/**
	 * The api key given to the last startWork, null when not started or after stopWork.
	 */
	public static volatile String API_KEY;
	private static int requestCount;

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent result = newResult(PushConstants.METHOD_BIND);
		if (TextUtils.isEmpty(apiKey)) {
			API_KEY = null;
			result.putExtra(PushConstants.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			API_KEY = apiKey;
			result.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			result.putExtra(PushConstants.EXTRA_APP_ID, APP_ID);
			result.putExtra(PushConstants.EXTRA_USER_ID, USER_ID);
			result.putExtra(PushConstants.EXTRA_CHANNEL_ID, CHANNEL_ID);
		}
		send(context, result);
	}

	public static void stopWork(Context context) {
		API_KEY = null;
		Intent result = newResult(PushConstants.METHOD_UNBIND);
		result.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		send(context, result);
	}

	private static synchronized Intent newResult(String method) {
		Intent result = new Intent(PushConstants.ACTION_RECEIVE);
		result.putExtra(PushConstants.EXTRA_METHOD, method);
		result.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(++requestCount));
		return result;
	}

	private static void send(Context context, Intent result) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (info.receivers == null) {
			return;
		}
		for (ActivityInfo receiver : info.receivers) {
			try {
				Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
				if (PushMessageReceiver.class.isAssignableFrom(type)) {
					context.sendBroadcast(new Intent(result).setClassName(context, receiver.name));
				}
			} catch (ClassNotFoundException e) {
				// a manifest entry without its class receives nothing
			}
		}
	}
}
