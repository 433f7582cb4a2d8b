package com.telnovan.sword;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;

import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E1: the customers tab lists all / order / shop customers, filters by a tag chip and shows the banner. */
public class CustomerListTest extends CustomerAppTest {

	@Test
	public void customersTabListsFiltersByTagAndShowsBanner() throws Exception {
		login("13800000001");
		RootActivity root = customersTab();
		Fragment all = page(root, 0);
		waitFor(() -> names(all).size() == 3);
		assertEquals(Arrays.asList("Cora", "Bella", "Anna"), names(all));
		View anna = rows(all).get(2);
		assertEquals("13900000011", text(anna, R.id.phone_number));
		assertEquals("VIP Long hair", text(anna, R.id.tv_tag));
		assertEquals("Lately consumed: 2024-05-10", text(anna, R.id.lately_consumed_time));

		// the shop's tags are chips over the list: one filters it, tapping it again clears the filter
		View tags = all.getView().findViewById(R.id.tag_area);
		for (String tag : new String[] {"VIP", "Long hair", "Curly", "Weekend"}) {
			assertTrue(tag, withText(tags, tag) != null);
		}
		withText(tags, "Long hair").performClick();
		waitFor(() -> names(all).size() == 2);
		assertEquals(Arrays.asList("Bella", "Anna"), names(all));
		withText(tags, "Long hair").performClick();
		waitFor(() -> names(all).size() == 3);

		// the banner opens its page
		View banner = all.getView().findViewById(R.id.banner_parent_layout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		clickable(all.getView().findViewById(R.id.banner)).performClick();
		Intent page = started(root, TdcWebViewActivity.class);
		assertEquals(server.fileUrl() + "page/customer_banner1.html", page.getStringExtra("webview_url"));

		selectPage(root, 1);
		waitFor(() -> page(root, 1) != null && names(page(root, 1)).size() == 2);
		assertEquals(Arrays.asList("Bella", "Anna"), names(page(root, 1)));
		selectPage(root, 2);
		waitFor(() -> page(root, 2) != null && names(page(root, 2)).size() == 2);
		assertEquals(Arrays.asList("Cora", "Bella"), names(page(root, 2)));
	}

	/** Many tags fold to two rows with an arrow; switching to the tab again, even before the first reply, keeps the list. */
	@Test
	public void manyTagsFoldAndTabSwitchesKeepTheList() throws Exception {
		for (int i = 1; i <= 12; i++) {
			JsonObject tag = new JsonObject();
			tag.addProperty("account_id", 1);
			tag.addProperty("tag_name", "Regular customer " + i);
			server.store.insert("customer_tag", "shop_consume_tag_id", tag);
		}
		login("13800000001");
		RootActivity root;
		synchronized (server) {
			// the server answers nothing yet: the tab is opened before the list's first reply
			root = customersTab();
		}
		Fragment all = page(root, 0);
		waitFor(() -> names(all).size() == 3);
		View panel = all.getView().findViewById(R.id.fix_grid_parent_layout);
		for (int i = 0; i < 2; i++) {
			bottomTab(root, 0).performClick();
			bottomTab(root, 1).performClick();
			idle();
		}
		assertEquals(2 * root.getResources().getDimensionPixelSize(R.dimen.d32), panel.getLayoutParams().height);
		assertEquals(View.VISIBLE, all.getView().findViewById(R.id.arrow_row).getVisibility());
		waitFor(() -> names(all).size() == 3);
		assertEquals(Arrays.asList("Cora", "Bella", "Anna"), names(all));
	}
}
