/*
 * Handles the broadcast whose action equals FILTER: it resets the shown push message count, then
 * passes the notification's custom-content extra to BaiduYunUtils for handling. Any other action
 * is ignored.
 */
package com.telnovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovan.extend.baidu.BaiduYunUtils;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String FILTER = "com.gdmob.topvogue.receiver.PushMessageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (FILTER.equals(action)) {

			// 重置提示的消息数
			com.telnovan.extend.baidu.PushMessageReceiver.resetMessageNum();

			// 处理通知点击后附带的自定义内容
			BaiduYunUtils.customContentResolve(context, intent.getStringExtra("extra_extra_custom_content"));
		}
	}
}
