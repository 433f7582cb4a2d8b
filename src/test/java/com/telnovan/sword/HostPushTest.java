/*
 * Delivers push messages as broadcasts to the app's PushMessageReceiver and checks what follows.
 * After start, the stored bind reports success with PushManager.CHANNEL_ID. While the only screen
 * is paused and stopped, a message posts a notification under the id R.string.app_name. Its tap
 * brings LoginRegisterActivity to the front, carrying the message's custom content. The second
 * test checks the tap intent's extras and the message count, which a tap resets. It also checks
 * that no notification is posted while a screen is in the foreground.
 */
package com.telnovan.sword;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.telnovan.data.extend.PushBind;
import com.telnovan.extend.baidu.BaiduYunUtils;
import com.telnovan.sword.activity.LoginRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2: push binds at the app's start (stored); a message while the app is in the background posts a notification whose tap brings the app forward. */
public class HostPushTest extends AppTest {

	/**
	 * The title and description become the notification's title and text; custom_content travels
	 * on as its own JSON text.
	 */
	private static final String MESSAGE = "{\"title\":\"New booking\",\"description\":\"Lily booked a haircut\",\"custom_content\":{\"url\":\"page/1.html\"}}";

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bindStoredMessageNotifiesTapBringsAppForward() throws Exception {
		// Lets the bind made at the app's start finish before it is read back.
		idle();
		PushBind bind = BaiduYunUtils.getBind();
		assertTrue(bind.isSuccess);
		assertEquals(PushManager.CHANNEL_ID, bind.channelId);

		ActivityController<LoginRegisterActivity> screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		// Puts the app in the background; with a resumed screen, no notification is posted.
		screen.pause().stop();
		push(MESSAGE);
		Notification notification = notifications().getNotification(R.string.app_name);
		assertEquals("New booking", shadowOf(notification).getContentTitle());
		assertEquals("Lily booked a haircut", shadowOf(notification).getContentText());

		// Fires the notification's PendingIntent as a tap would.
		notification.contentIntent.send();
		idle();
		Intent front = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), front.getComponent().getClassName());
		// REORDER_TO_FRONT brings the existing screen forward rather than stacking a new one.
		assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertEquals("{\"url\":\"page/1.html\"}", front.getStringExtra(BaiduYunUtils.PUSH_URL_PACT));
	}

	/** Parsing: title, description and custom content reach the tap's extras; the count runs until a tap resets it; in the foreground no notification. */
	@Test
	public void messageParsingCountAndForeground() throws Exception {
		push(MESSAGE);
		push(MESSAGE);
		Notification notification = notifications().getNotification(R.string.app_name);
		// Two messages with no tap between them give a count of 2.
		assertEquals(2, notification.number);
		// Reads the tap's intent without sending it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("New booking", tap.getStringExtra("notification_title"));
		assertEquals("Lily booked a haircut", tap.getStringExtra("notification_content"));
		assertEquals("{\"url\":\"page/1.html\"}", tap.getStringExtra("extra_extra_custom_content"));
		// The tap resets the count, so the next message shows 1, not 3.
		notification.contentIntent.send();
		push(MESSAGE);
		assertEquals(1, notifications().getNotification(R.string.app_name).number);

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		ActivityController<LoginRegisterActivity> screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		push(MESSAGE);
		assertNull(notifications().getNotification(R.string.app_name));
		// Stops the screen afterwards, leaving it in the background.
		screen.pause().stop();
	}

	/** What the push SDK does with a pass-through message: hands it to the app's receiver. */
	private void push(String message) {
		// The explicit class name delivers the broadcast only to the app's receiver.
		app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setClassName(app, "com.telnovan.extend.baidu.PushMessageReceiver")
				.putExtra(PushConstants.EXTRA_MESSAGE, message));
		// Runs the queued broadcast and whatever it posts before the caller checks the result.
		idle();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
