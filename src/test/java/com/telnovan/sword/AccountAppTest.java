package com.telnovan.sword;

import android.app.Activity;
import android.content.Intent;

import com.telnovan.server.AuthCodes;
import com.telnovan.sword.activity.RegisterActivity;

/** Base of the start and account tests: screens worked by their views' ids. */
public abstract class AccountAppTest extends AppTest {

	protected static String nextName(Activity activity) {
		Intent next = next(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps the screen's entry and starts the screen it opens. */
	protected static <T extends Activity> T openEntry(Activity from, int entry) throws Exception {
		click(from, entry);
		return launch(next(from));
	}

	protected static String str(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/** Opens the register screen and asks a code for the phone; returns once the server has sent it. */
	protected RegisterActivity requestRegisterCode(String phone) throws Exception {
		RegisterActivity register = launch(RegisterActivity.class);
		type(register, R.id.user_name, phone);
		click(register, R.id.get_validate_code);
		waitFor(() -> AuthCodes.last(server, phone) != null);
		return register;
	}
}
