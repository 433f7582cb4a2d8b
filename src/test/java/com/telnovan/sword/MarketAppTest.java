package com.telnovan.sword;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the market and commodity tests: reading and working the app's lists. */
public abstract class MarketAppTest extends AppTest {

	/** Hands the screen's result back to the one that started it, as Android does when it closes. */
	protected void giveResult(Activity from, Activity screen) {
		assertTrue(screen.isFinishing() || shadowOf(screen).getResultIntent() != null);
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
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
