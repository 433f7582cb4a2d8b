package com.telnovan.sword;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telnovan.sword.model.LoginModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Base of the start and account tests: each test begins as a fresh start of the app (no LoginModel yet). */
public abstract class AccountAppTest extends AppTest {

	@Before
	public void freshStart() throws Exception {
		restart();
	}

	/** The app's process ends: LoginModel is made again from the saved prefs on its next use. */
	protected static void restart() throws Exception {
		Field instance = LoginModel.class.getDeclaredField("g_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the screen the intent names, as the app started it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** the screen the activity started last, which the test then takes out */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String nextName(Activity activity) {
		Intent next = next(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String str(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/** Waits until the latest toast shows this text. */
	protected void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
