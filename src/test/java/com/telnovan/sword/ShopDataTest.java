/*
 * Checks the data centre opened from the shop home, the seven-day statistics that a report row
 * opens, the data centre after recreation, and the my-works entry. rows searches the whole view
 * tree for layouts with the lyt_root id. It keeps the children of the first one whose first row is
 * tagged with the wanted report type, retrying through waitFor until the reports arrive. days
 * waits in the same way for the statistics list. Expected figures come from the reports stored on
 * the server for the account behind each phone.
 */
package com.telnovan.sword;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnovan.sword.activity.DataCenterActivity;
import com.telnovan.sword.activity.StatictisDetailActivity;
import com.telnovan.sword.activity.UnFinishActivity;
import com.telnovan.sword.data.entity.DataCenterRowItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** B6 the data centre and a row's statistics, B7 "my works". */
public class ShopDataTest extends ShopTest {

	/**
	 * Visitor rows on the first page, then order rows on the second, whose first row opens a
	 * seven-day statistics list.
	 */
	@Test
	public void dataCentreRowOpensItsStatistics() throws Exception {
		openHome("13800000001");
		home(R.id.tv_detail).performClick();
		DataCenterActivity centre = follow(root, DataCenterActivity.class);
		List<View> visits = rows(centre, "visitor");
		// Two visitor rows; assertCell numbers cells from 1, so cell 3 is the third title and
		// value pair of a row.
		assertEquals(2, visits.size());
		assertCell(visits.get(0), 1, "Today Visitors", "12");
		assertCell(visits.get(0), 3, "Last 7 days Visitors", "163");

		((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(1, false);
		List<View> orders = rows(centre, "order");
		assertCell(orders.get(1), 2, "Yesterday Turnover", "455.50");
		orders.get(0).performClick();
		StatictisDetailActivity detail = follow(centre, StatictisDetailActivity.class);
		// The statistics title is the report's type name followed by the statistic string.
		assertEquals("Orders" + centre.getString(R.string.statistic), text(detail, R.id.activity_navigation_title));
		List<View> days = days(detail);
		assertEquals(7, days.size());
		// Days run from today backwards, as statisticsDateRows checks, so index 1 is yesterday and
		// index 6 is six days ago.
		assertEquals("5", text(days.get(1), R.id.tv_data));
		assertEquals("2", text(days.get(6), R.id.tv_data));
	}

	/** A day row names today and yesterday and hides the name of older days; the dates count back from today. */
	@Test
	public void statisticsDateRows() throws Exception {
		openHome("13800000002");
		home(R.id.lyt_data_content).performClick();
		DataCenterActivity centre = follow(root, DataCenterActivity.class);
		rows(centre, "visitor").get(1).performClick();
		List<View> days = days(follow(centre, StatictisDetailActivity.class));
		assertEquals(7, days.size());
		assertEquals("Today", text(days.get(0), R.id.tv_day));
		assertEquals("Yesterday", text(days.get(1), R.id.tv_day));
		// Days from the third row on keep the label's space but show no name.
		assertEquals(View.INVISIBLE, days.get(2).findViewById(R.id.tv_day).getVisibility());
		for (int i = 0; i < 7; i++) {
			// Dates are in LocalDate's ISO form; for example, row 2 must show the date two days
			// before today as yyyy-MM-dd.
			assertEquals(LocalDate.now().minusDays(i).toString(), text(days.get(i), R.id.tv_date));
		}
		assertEquals("11", text(days.get(0), R.id.tv_data));
	}

	/** The data centre the system makes again, as after a rotation, still shows its reports and opens a visit row's statistics. */
	@Test
	public void dataCentreMadeAgain() throws Exception {
		openHome("13800000002");
		home(R.id.lyt_data_content).performClick();
		// The activity is built from the intent that home really started, so a controller exists
		// that can recreate it.
		ActivityController<DataCenterActivity> controller = Robolectric.buildActivity(DataCenterActivity.class, started(root, DataCenterActivity.class)).setup();
		// Waiting for the first instance's rows makes sure its reports loaded before recreation.
		rows(controller.get(), "visitor");
		// recreate replaces the activity, and get returns the new instance that the rest of the
		// test uses.
		DataCenterActivity centre = controller.recreate().get();
		rows(centre, "visitor").get(1).performClick();
		assertEquals("11", text(days(follow(centre, StatictisDetailActivity.class)).get(0), R.id.tv_data));
	}

	/**
	 * My works opens a placeholder screen titled with the detail string.
	 */
	@Test
	public void myWorksOpensPlaceholder() throws Exception {
		openHome("13800000001");
		home(R.id.lyt_my_work).performClick();
		UnFinishActivity works = follow(root, UnFinishActivity.class);
		assertEquals(works.getString(R.string.detail), text(works, R.id.activity_navigation_title));
	}

	/** the report rows of the data centre's tab whose first row has this key, once they arrive */
	private List<View> rows(DataCenterActivity centre, String firstType) throws Exception {
		// The list is filled only on the pass that returns true, so earlier passes that failed
		// leave no partial rows in it.
		List<View> rows = new ArrayList<>();
		waitFor(() -> {
			List<LinearLayout> roots = new ArrayList<>();
			collect(centre.getWindow().getDecorView(), roots);
			for (LinearLayout root : roots) {
				// Each row's tag holds its DataCenterRowItem, and that item's type, such as
				// "visitor" or "order", tells the pages apart.
				if (root.getChildCount() > 0 && firstType.equals(((DataCenterRowItem) root.getChildAt(0).getTag()).type)) {
					for (int i = 0; i < root.getChildCount(); i++) {
						rows.add(root.getChildAt(i));
					}
					return true;
				}
			}
			return false;
		});
		return rows;
	}

	/**
	 * Depth-first search that stops at a lyt_root match, so layouts nested inside a match are not
	 * collected.
	 */
	private static void collect(View view, List<LinearLayout> found) {
		if (view.getId() == R.id.lyt_root) {
			found.add((LinearLayout) view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** the day rows of the statistics list, once they arrive */
	private List<View> days(StatictisDetailActivity detail) throws Exception {
		ListView list = (ListView) detail.findViewById(R.id.lv_listview);
		// Waits until the list has items, since the statistics arrive after the screen opens.
		waitFor(() -> items(list).size() > 0);
		return rows(list);
	}

	/**
	 * cell is 1-based: cell 2 checks tv_title2 and tv_data2, and 0 or anything above 3 throws an
	 * index error.
	 */
	private static void assertCell(View row, int cell, String title, String value) {
		int[] titles = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
		int[] data = {R.id.tv_data1, R.id.tv_data2, R.id.tv_data3};
		assertEquals(title, text(row, titles[cell - 1]));
		assertEquals(value, text(row, data[cell - 1]));
	}
}
