package com.telnovan.sword;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.telnovan.activity.StartActivity;
import com.telnovan.sword.activity.LoginRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A1: the launcher shows the four-page guide on first launch only, and leads on to login or register. */
public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideThenLoginRegister() throws Exception {
		StartActivity start = launch();
		ViewPager pager = (ViewPager) start.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		idle();
		assertNull(next(start));
		// the one guide image that leads on: only the last page has a click listener
		clickable(pager).performClick();
		started(start, LoginRegisterActivity.class);

		StartActivity again = launch();
		assertNull(again.findViewById(R.id.pager));
		started(again, LoginRegisterActivity.class);
	}

	private StartActivity launch() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
		return controller.get();
	}
}
