/* Stand-in for the Baidu push SDK: the broadcast actions and extras that PushMessageReceiver reads.
 *   ACTION_RECEIVE  the result of a PushManager call. EXTRA_METHOD names the call (METHOD_*),
 *                   EXTRA_ERROR_CODE is an int (0 = success, the default), EXTRA_REQUEST_ID a String.
 *                   METHOD_BIND adds EXTRA_APP_ID, EXTRA_USER_ID, EXTRA_CHANNEL_ID (Strings);
 *                   METHOD_SET_TAGS / METHOD_DEL_TAGS add EXTRA_SUCCESS_TAGS, EXTRA_FAIL_TAGS and
 *                   METHOD_LIST_TAGS adds EXTRA_TAGS (String ArrayLists).
 *   ACTION_MESSAGE  a pass-through message: EXTRA_MESSAGE, EXTRA_CUSTOM_CONTENT.
 *   ACTION_NOTIFICATION_ARRIVED, ACTION_NOTIFICATION_CLICKED  a notification shown or tapped:
 *                   EXTRA_NOTIFICATION_TITLE, EXTRA_NOTIFICATION_CONTENT, EXTRA_CUSTOM_CONTENT. */
package com.baidu.android.pushservice;

public final class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_LIST_TAGS = "method_list_tags";

	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";

	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

	private PushConstants() {
	}
}
