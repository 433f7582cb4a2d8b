/* Stand-in for the UMeng analytics SDK: sends nothing anywhere. Each call is kept in memory in
 * RECORD, in call order, as one line: "onResume <ActivityClass>", "onPause <ActivityClass>",
 * "onEvent <eventId>" or "onEvent <eventId> <attributes map>". A test reads or clears RECORD. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	public static final List<String> RECORD = Collections.synchronizedList(new ArrayList<String>());

	public static void onResume(Context context) {
		RECORD.add("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		RECORD.add("onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		RECORD.add("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		RECORD.add("onEvent " + eventId + " " + map);
	}
}
