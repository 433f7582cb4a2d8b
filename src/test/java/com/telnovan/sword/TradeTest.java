package com.telnovan.sword;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Base of the trade tests (orders, wallet, comments, promotions, service projects): sign-in and list helpers. */
public abstract class TradeTest extends AppTest {

	/**
	 * Logs in afresh against this test's server (LoginModel keeps the last test's login), without the
	 * progress dialog, which needs a current screen.
	 */
	protected void signIn(String phone) throws Exception {
		if (LoginModel.getInstance().isLogin()) {
			LoginModel.getInstance().logout();
		}
		LoginModel.getInstance().login(phone, Utils.md5("123456"), LoginModel.LOGIN_TYPE_PASSWORD, false);
		// the first call of a test JVM also loads the network stack: allow it three of waitFor's spans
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

	/** Starts the activity the intent names, as the app would when it is handed on. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** the intent the activity handed on last, checked to name the class */
	protected static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** the number of data rows in a list (headers and footers left out) */
	protected static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** a freshly bound view of one data row */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** the first view under root whose text is exactly this, or null */
	protected static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
