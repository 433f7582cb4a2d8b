package com.telnovan.sword;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telnovan.view.list.ListView;

import static org.junit.Assert.assertTrue;

/** Base of the trade tests (orders, wallet, comments, promotions, service projects): list helpers. */
public abstract class TradeTest extends AppTest {

	/** a freshly bound view of one data row */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** the list of the pager's tab at this index (its fragment's view exists once the tab was shown) */
	protected ListView listOf(ViewPager pager, int index) throws Exception {
		waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
		View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		assertTrue(view.findViewById(R.id.listView) instanceof ListView);
		return (ListView) view.findViewById(R.id.listView);
	}
}
