package com.telnovan.sword;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.sword.activity.MainActivity;
import com.telnovan.sword.activity.SetServiceProjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G6: the developer screen opens with its helper; its time pickers set their fields and its start button opens the service project screen. */
public class HostMainActivityTest extends AppTest {

	@Test
	public void opensPicksTimesAndStarts() {
		LoginRegisterActivity from = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		MainActivity.startActivity(from, 0);
		Intent open = shadowOf(from).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();

		assertEquals("09:30", pick(main, R.id.times, 9, 30));
		assertEquals("18:05", pick(main, R.id.times1, 18, 5));

		main.findViewById(R.id.start).performClick();
		assertEquals(SetServiceProjectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static String pick(MainActivity main, int field, int hour, int minute) {
		TextView view = (TextView) main.findViewById(field);
		view.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return view.getText().toString();
	}
}
