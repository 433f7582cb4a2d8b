package com.telnovan.sword;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the market and commodity tests: following screens, reading and working the app's lists. */
public abstract class MarketAppTest extends AppTest {

	/** Checks that the activity started the screen, and starts that screen with the intent it was given. */
	protected <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the screen's result back to the one that started it, as Android does when it closes. */
	protected void giveResult(Activity from, Activity screen) {
		assertTrue(screen.isFinishing() || shadowOf(screen).getResultIntent() != null);
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the rows' data of one of the app's lists (its refresh and load-more wrappers left out) */
	protected List<Object> items(ListView list) {
		List<Object> items = new ArrayList<>();
		if (list.getAdapter() == null) {
			return items;
		}
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	/** the row on screen that shows the list's index-th item, scrolled to */
	protected View row(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.setSelection(position);
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertEquals(list.getAdapter().getItem(position), list.getItemAtPosition(list.getPositionForView(row)));
		return row;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Drags the list down from its top and lets go, as a user pulls it to refresh. */
	protected void pullToRefresh(ListView list) {
		list.setSelection(0);
		idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** Scrolls the list to its end, where it loads the next page by itself. */
	protected void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
	}

	/** Taps the item at this position of the list in the popup that shows now. */
	protected void popupItem(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		idle();
		ListView list = findList(popup.getContentView());
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		return findList(((android.view.ViewGroup) view).getChildAt(0));
	}

	/** the session account's agency row of the product, or null */
	protected JsonObject agency(int accountId, int productId) {
		for (JsonObject row : server.store.where("shop_product", "account_id", accountId)) {
			if (row.get("product_id").getAsInt() == productId) {
				return row;
			}
		}
		return null;
	}

	protected static <T> T find(List<Object> items, java.util.function.Predicate<T> test) {
		for (Object item : items) {
			@SuppressWarnings("unchecked")
			T t = (T) item;
			if (test.test(t)) {
				return t;
			}
		}
		throw new AssertionError("no such item");
	}

	/** Finds the row of the item, so its buttons can be tapped. */
	protected View rowOf(ListView list, Object item) {
		return row(list, items(list).indexOf(item));
	}

	protected static void click(View parent, int id) {
		assertTrue(parent.findViewById(id).performClick());
	}
}
