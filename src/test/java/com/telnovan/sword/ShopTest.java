package com.telnovan.sword;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.fragment.HomepageFragment;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the shop tests: the home tab after login, and following the screens it opens. */
public abstract class ShopTest extends AppTest {

	protected ActivityController<RootActivity> rootController;
	protected RootActivity root;

	/** Logs in as AppTest does, but without the progress dialog, which needs a screen to show on. */
	@Override
	protected void login(String phone) throws Exception {
		LoginModel.getInstance().login(phone, Utils.md5("123456"), LoginModel.LOGIN_TYPE_PASSWORD, false);
		waitFor(() -> LoginModel.getInstance().isLogin());
	}

	/** Logs in, opens RootActivity as LoginActivity does, and waits until the home tab shows the server's figures. */
	protected void openHome(String phone) throws Exception {
		login(phone);
		rootController = Robolectric.buildActivity(RootActivity.class, new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)).setup();
		root = rootController.get();
		waitFor(() -> ((LinearLayout) home(R.id.lyt_data_content)).getChildCount() > 0);
		shadowOf(root).clearNextStartedActivities();
	}

	/** a view of the home tab (HomepageFragment) */
	protected View home(int id) {
		for (android.support.v4.app.Fragment f : root.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomepageFragment) {
				return f.getView().findViewById(id);
			}
		}
		throw new AssertionError("no home tab");
	}

	/** Checks that the activity started the screen, and starts that screen with the intent it was given. */
	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** the session account's shop row */
	protected JsonObject shopRow(int accountId) {
		return server.store.find("shop", "account_id", accountId);
	}

	/** the account's data-centre row of this key */
	protected JsonObject reportRow(int accountId, String type) {
		for (JsonObject row : server.store.where("report", "account_id", accountId)) {
			if (row.get("type").getAsString().equals(type)) {
				return row;
			}
		}
		throw new AssertionError("no report row " + type);
	}
}
