package com.telnovan.extend.baidu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telnovan.AppInit;
import com.telnovan.data.extend.PushBind;
import com.telnovan.data.extend.PushMessage;
import com.telnovan.sword.R;
import com.telnovan.util.DeviceUtil;
import com.telnovan.util.JsonUtil;
import com.telnovan.util.Log4Trace;

import java.util.List;

/**
 * Receiver for push SDK callbacks. Most callbacks only log. onBind and onUnbind store the bind
 * state, and onMessage may post a notification.
 */
public class PushMessageReceiver extends
		com.baidu.android.pushservice.PushMessageReceiver {
	private NotificationManager manager;
	/**
	 * Static, so the count shown on the notification keeps growing across receiver instances until
	 * resetMessageNum sets it back to 0.
	 */
	private static int messageNum = 0;

	public static void resetMessageNum() {
		messageNum = 0;
	}
	/**
	 * Uses AppInit.CONTEXT, so the application context must be set before the SDK creates this
	 * receiver.
	 */
	public PushMessageReceiver() {
		manager = (NotificationManager) AppInit.CONTEXT
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 *
	 * @param context BroadcastReceiver的执行Context
	 * @param errorCode 绑定接口返回值，0 - 成功
	 * @param appid 应用id。errorCode非0时为null
	 * @param userId 应用user id。errorCode非0时为null
	 * @param channelId 应用channel id。errorCode非0时为null
	 * @param requestId 向服务端发起的请求id。在追查问题时有用；
	 */

	@Override
	public void onBind(Context context, int errorCode, String appid,
					   String userId, String channelId, String requestId) {
		// The bind is stored whatever errorCode is. isSuccess is set to true only when errorCode
		// is 0.
		PushBind bind = new PushBind();
		bind.appid = appid;
		bind.userId = userId;
		bind.channelId = channelId;
		bind.requestId = requestId;
		if (errorCode == 0) {
			bind.isSuccess = true;
		}

		Gson gson = new Gson();
		String jsonBind = gson.toJson(bind);
		// Stores the bind first so getBind sees the new state, then hands the same object to the
		// registration check.
		BaiduYunUtils.setBind(jsonBind);
		BaiduYunUtils.registerToServer(bind);
		Log4Trace.d("push_onBind:" + jsonBind);
	}

	/**
	 * delTags() 的回调函数。
	 *
	 * @param context 上下文
	 * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags 成功删除的tag
	 * @param failTags 失败删除的tag
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
						  List<String> sucessTags, List<String> failTags, String requestId) {
		String log = "{"
				+ "errorCode:" + errorCode
				+ ",sucessTags:" + sucessTags
				+ ",failTags:" + failTags
				+ ",requestId:" + requestId + "}";
		Log4Trace.d("push_onDelTags:" + log);

	}

	/**
	 * listTags() 的回调函数。
	 *
	 * @param context 上下文
	 * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
	 * @param tags 当前应用设置的所有tag。
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
						   String requestId) {
		String log = "{"
				+ "errorCode:" + errorCode
				+ ",tags:" + tags + "}";
		Log4Trace.d("push_onListTags:" + log);

	}

	/**
	 * 接收透传消息的回调函数。
	 *
	 * @param context BroadcastReceiver的执行Context
	 * @param message 推送的自定义的消息内容,注意不是customContentString
	 *
	 * @param customContentString 自定义---返回消息内容
	 */
	@Override
	public void onMessage(Context context, String message,
						  String customContentString) {
		String log = "{"
				+ "message:" + message
				+ ", customContentString:" + customContentString + "}";
		Log4Trace.d("push_onMessage:" + log);
		// The message body is parsed as PushMessage JSON. Its title, description and
		// custom_content feed the notification.
		PushMessage msg = JsonUtil.toObject(message, PushMessage.class);
		// if the screen is off or the application is in background
		if (!DeviceUtil.isScreenStatus() || AppInit.isBackground()) {
			messageNum++;
			// Tapping the notification sends a broadcast with this action, carrying title, content
			// and custom content as extras.
			Intent intent = new Intent("com.gdmob.topvogue.receiver.PushMessageReceiver");
			intent.putExtra("notification_title", msg.title);
			intent.putExtra("notification_content", msg.description);
			intent.putExtra("extra_extra_custom_content", msg.custom_content.toString());
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, 0x08000000);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.drawable.logo_notification);
			builder.setTicker(msg.title);
			builder.setContentTitle(msg.title);
			builder.setContentText(msg.description);
			builder.setContentIntent(contentIntent);
			builder.setNumber(messageNum);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// A fixed id means each new message replaces the previous notification. setNumber
			// shows the running count instead.
			manager.notify(R.string.app_name, notification);
		}
	}

	/**
	 * 通知到达的函数
	 *
	 * @param context 上下文
	 * @param title 推送的通知的标题
	 * @param description 推送的通知的描述
	 * @param customContentString 自定义内容,为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
									  String description, String customContentString) {
		String log = "{"
				+ "title:" + title
				+ ",description:" + description
				+ ",customContentString:" + customContentString + "}";
		Log4Trace.d("push_onNotificationArrived:" + log);
	}

	/**
	 * 通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 *
	 * @param context 上下文
	 * @param title 推送的通知的标题
	 * @param description 推送的通知的描述
	 * @param customContent 自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
									  String description, String customContent) {
		String log = "{"
				+ "title:" + title
				 + ",description:" + description
				 + ",customContent:" + customContent + "}";
		Log4Trace.d("push_onNotificationClicked:" + log);
		// Passes the custom content on so the app is brought to the front with it, but only if the
		// app is in the background.
		BaiduYunUtils.customContentResolve(context,customContent);
	}

	/**
	 * setTags() 的回调函数。
	 *
	 * @param context 上下文
	 * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags 设置成功的tag
	 * @param failTags 设置失败的tag
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
						  List<String> sucessTags, List<String> failTags, String requestId) {
		String log = "{"
				+ "errorCode:" + errorCode
				+ ",sucessTags:" + sucessTags
				+ ",failTags:" + failTags
				+ ",requestId:" + requestId + "}";
		Log4Trace.d("push_onSetTags:" + log);

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 *
	 * @param context 上下文
	 * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String log = "{"
				+ "errorCode:" + errorCode
				+ ", requestId:" + requestId	+ "}";
		Log4Trace.d("push_onUnbind:" + log);
		// A successful unbind stores an empty PushBind, so getBind no longer returns the old
		// channel. A failed unbind leaves the stored state unchanged.
		if (errorCode == 0) {
			Gson gson = new Gson();
			PushBind bind = new PushBind();
			String jsonBind = gson.toJson(bind);
			BaiduYunUtils.setBind(jsonBind);
			BaiduYunUtils.registerToServer(bind);
		}
	}

}
