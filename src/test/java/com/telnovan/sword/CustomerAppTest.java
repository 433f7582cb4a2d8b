package com.telnovan.sword;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.fragment.MyCustomerFragment;
import com.telnovan.view.list.ListView;

import java.util.ArrayList;
import java.util.List;

/** Base of the customer tests: the customers tab of the home screen and its lists. */
public abstract class CustomerAppTest extends AppTest {

	/** The home screen, switched to the customers tab by its bottom tab. */
	protected RootActivity customersTab() throws Exception {
		RootActivity root = startRoot();
		bottomTab(root, 1).performClick();
		return root;
	}

	/** the customers tab (MyCustomerFragment) of the home screen */
	protected static MyCustomerFragment hub(RootActivity root) {
		return fragment(root, MyCustomerFragment.class);
	}

	/** Taps the customers tab's own tab at this index: 0 all, 1 order, 2 shop, 3 praise record. */
	protected static void selectPage(RootActivity root, int index) {
		((ViewGroup) hub(root).getView().findViewById(R.id.tabbar)).getChildAt(index).performClick();
	}

	/** the page of the customers tab at this index */
	protected static Fragment page(RootActivity root, int index) {
		return hub(root).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.content + ":" + index);
	}

	/** the list's rows as the adapter builds them (headers and footers left out) */
	protected static List<View> rows(Fragment page) {
		return rows((ListView) page.getView().findViewById(R.id.listView));
	}

	/** Pulls the page's list down past the refresh row's height and lets go, as a user refreshes it. */
	protected static void pullToRefresh(Fragment page) {
		ListView view = (ListView) page.getView().findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** the customer names a customer list shows, in order */
	protected static List<String> names(Fragment page) {
		List<String> out = new ArrayList<>();
		for (View row : rows(page)) {
			out.add(text(row, R.id.customer_name));
		}
		return out;
	}
}
