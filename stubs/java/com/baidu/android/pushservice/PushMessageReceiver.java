/* Stand-in for the Baidu push SDK: the receiver base class. onReceive reads a broadcast laid out as
 * PushConstants describes and calls the matching callback; other actions are ignored. */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * onReceive picks the callback by action, and for ACTION_RECEIVE onResult picks it again by
 * EXTRA_METHOD, so a result whose method is none of the five METHOD_ names reaches no callback; a
 * missing EXTRA_ERROR_CODE reads as 0, and any other missing extra reaches the callback as null.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String customContent = intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT);
		String title = intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE);
		String description = intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT);
		if (PushConstants.ACTION_RECEIVE.equals(action)) {
			onResult(context, intent);
		} else if (PushConstants.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushConstants.EXTRA_MESSAGE), customContent);
		} else if (PushConstants.ACTION_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, title, description, customContent);
		} else if (PushConstants.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			onNotificationClicked(context, title, description, customContent);
		}
	}

	private void onResult(Context context, Intent intent) {
		String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
		int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		String requestId = intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID);
		List<String> successTags = intent.getStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS);
		List<String> failTags = intent.getStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS);
		if (PushConstants.METHOD_BIND.equals(method)) {
			onBind(context, errorCode, intent.getStringExtra(PushConstants.EXTRA_APP_ID),
					intent.getStringExtra(PushConstants.EXTRA_USER_ID),
					intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID), requestId);
		} else if (PushConstants.METHOD_UNBIND.equals(method)) {
			onUnbind(context, errorCode, requestId);
		} else if (PushConstants.METHOD_SET_TAGS.equals(method)) {
			onSetTags(context, errorCode, successTags, failTags, requestId);
		} else if (PushConstants.METHOD_DEL_TAGS.equals(method)) {
			onDelTags(context, errorCode, successTags, failTags, requestId);
		} else if (PushConstants.METHOD_LIST_TAGS.equals(method)) {
			onListTags(context, errorCode, intent.getStringArrayListExtra(PushConstants.EXTRA_TAGS), requestId);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
