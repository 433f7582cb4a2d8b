package com.telnovan.sword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovan.server.StubServer;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the server replacement on a free loopback port and points the
 * app at it through its own setting (prefs serverURL / ngURL, read as Application reads them at start);
 * each test begins as a fresh start of the app (no LoginModel yet). Also the helpers the areas share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;
	/** the home screen openHome or startRoot opened last */
	protected ActivityController<RootActivity> rootController;
	protected RootActivity root;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		Utils.putShareValue("serverURL", server.apiUrl()).putString("ngURL", server.fileUrl()).commit();
		((Application) RuntimeEnvironment.getApplication()).onInitServerConfig();
	}

	/** A test JVM keeps the last test's LoginModel (and its login): each test starts without one. */
	@Before
	public void freshStart() throws Exception {
		restart();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The app's process ends: LoginModel is made again from the saved prefs on its next use. */
	protected static void restart() throws Exception {
		Field instance = LoginModel.class.getDeclaredField("g_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Logs the seeded account with this phone in (password 123456) as auto-login does, without a progress dialog
	 * (no screen is open yet), and waits for the reply; the first call of a test JVM also loads the network stack,
	 * so it is allowed three of waitFor's spans.
	 */
	protected void login(String phone) throws Exception {
		LoginModel.getInstance().login(phone, Utils.md5("123456"), LoginModel.LOGIN_TYPE_PASSWORD, false);
		for (int i = 0; ; i++) {
			try {
				waitFor(() -> LoginModel.getInstance().isLogin());
				return;
			} catch (AssertionError e) {
				if (i == 2) {
					throw e;
				}
			}
		}
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive on it; fails after thirty seconds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the text of the latest toast ("null" before any) */
	protected static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Sets the device's network (null: none) and returns the one it had. */
	protected static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(info);
		return before;
	}

	/** Waits until the latest toast shows this text. */
	protected void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the app's request until the activity has started its next screen. */
	protected void waitForNext(Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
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

	/** the intent the activity handed on last, checked to name the class */
	protected static Intent started(Activity from, Class<?> screen) {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Checks that the activity started the screen, and starts that screen with the intent it was given. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** Opens RootActivity (the home screen) as LoginActivity does, without waiting for its requests. */
	protected RootActivity startRoot() {
		rootController = Robolectric.buildActivity(RootActivity.class).setup();
		root = rootController.get();
		return root;
	}

	/** Logs in and opens the home screen; returns once its data has arrived (its progress dialog has closed). */
	protected RootActivity openHome(String phone) throws Exception {
		login(phone);
		startRoot();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(root).clearNextStartedActivities();
		return root;
	}

	/** the home screen's bottom tab at this index (its layout's tabbar comes after its pager, whose pages may have a tabbar too) */
	protected static View bottomTab(RootActivity root, int index) {
		return ((ViewGroup) ((ViewGroup) root.findViewById(R.id.content).getParent()).getChildAt(1)).getChildAt(index);
	}

	/** the activity's fragment of this type, or null */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** the first view under root (root included, depth first) that passes the test, or null */
	protected static View first(View root, Predicate<View> test) {
		if (test.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = first(((ViewGroup) root).getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the first view with a click listener under this one */
	protected static View clickable(View view) {
		return first(view, View::hasOnClickListeners);
	}

	/** the first view under root whose text is exactly this, or null */
	protected static TextView withText(View root, String text) {
		return (TextView) first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** the rows' data of one of the app's lists (its refresh and load-more wrappers left out) */
	protected static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<>();
		if (list.getAdapter() == null) {
			return items;
		}
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	/** the list's rows as the adapter builds them, freshly bound (headers and footers left out; none before it has an adapter) */
	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		if (list.getAdapter() == null) {
			return rows;
		}
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** the account's agency row of the product, or null */
	protected JsonObject agency(int accountId, int productId) {
		for (JsonObject row : server.store.where("shop_product", "account_id", accountId)) {
			if (row.get("product_id").getAsInt() == productId) {
				return row;
			}
		}
		return null;
	}

	/** the text of a page the server serves */
	protected static String fetch(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
			return in.next();
		}
	}

	/** the table's newest row */
	protected JsonObject last(String table) {
		List<JsonObject> rows = server.store.table(table);
		return rows.get(rows.size() - 1);
	}
}
