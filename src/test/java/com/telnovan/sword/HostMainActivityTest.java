/*
 * Starts MainActivity through its static startActivity from the login screen. It sets two time
 * fields through their picker dialogs and checks that the start button opens
 * SetServiceProjectActivity.
 */
package com.telnovan.sword;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.sword.activity.MainActivity;
import com.telnovan.sword.activity.SetServiceProjectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** G6: the developer screen opens with its helper; its time pickers set their fields and its start button opens the service project screen. */
public class HostMainActivityTest extends AppTest {

	@Test
	public void opensPicksTimesAndStarts() throws Exception {
		LoginRegisterActivity from = launch(LoginRegisterActivity.class);
		MainActivity.startActivity(from, 0);
		// The intent that startActivity asked the login screen to start is launched for real.
		MainActivity main = launch(next(from));

		// Hours and minutes are shown zero-padded: 9 and 30 give "09:30", and 18 and 5 give
		// "18:05".
		assertEquals("09:30", pick(main, R.id.times, 9, 30));
		assertEquals("18:05", pick(main, R.id.times1, 18, 5));

		main.findViewById(R.id.start).performClick();
		started(main, SetServiceProjectActivity.class);
	}

	/**
	 * Taps the field to open its TimePickerDialog, sets the time, confirms it with the positive
	 * button, and returns what the field then shows.
	 */
	private static String pick(MainActivity main, int field, int hour, int minute) {
		TextView view = (TextView) main.findViewById(field);
		view.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return view.getText().toString();
	}
}
