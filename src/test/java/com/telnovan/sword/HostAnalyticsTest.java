/*
 * Checks that the login screen's resume, a tap on its login view and its pause reach
 * MobclickAgent, in that order, with the screen's full class name.
 */
package com.telnovan.sword;

import com.telnovan.sword.activity.LoginRegisterActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** G5: a screen's resume and pause and its events reach UMeng analytics. */
public class HostAnalyticsTest extends AppTest {

	@Test
	public void screenAndEventReachUmeng() {
		// RECORD is a static list, so it is cleared before this screen is built.
		MobclickAgent.RECORD.clear();
		ActivityController<LoginRegisterActivity> screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		screen.get().findViewById(R.id.login_view).performClick();
		screen.pause();
		String name = LoginRegisterActivity.class.getName();
		// Equality on the whole list also fails on extra or reordered calls.
		assertEquals(Arrays.asList("onResume " + name, "onEvent loading_login", "onPause " + name), MobclickAgent.RECORD);
	}
}
