/*
 * Tests the my-commodities screen: loading and paging, status and sort filters, pull-to-refresh,
 * putting rows on and off sale, preview, share, writing a recommendation, and ending an agency
 * from the detail page. openManage logs in, launches the screen and sets the shared manage and
 * list fields that choose and productIds read. choose works one of the drop-downs and waits until
 * the list's content changes. Results are checked against the screen, toasts and the fake server's
 * agency records.
 */
package com.telnovan.sword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telnovan.sword.activity.CommodityManageActivity;
import com.telnovan.sword.activity.ProductDetailActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.activity.WriteCommentActivity;
import com.telnovan.sword.data.entity.MyCommodity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4, C5: my commodities with their filters, sort, refresh and pages; on/off sale, preview, share, recommendation. */
public class CommodityManageTest extends MarketAppTest {

	private CommodityManageActivity manage;
	/**
	 * Set by openManage, which must run before choose, productIds or any row access.
	 */
	private ListView list;

	/** Logs in and opens my commodities as the home and hot-sale screens do, once its first page is in. */
	private void openManage() throws Exception {
		login("13800000001");
		manage = launch(CommodityManageActivity.class);
		list = (ListView) manage.findViewById(R.id.listView);
		waitFor(() -> items(list).size() > 0);
	}

	/** Picks the entry of the status or sort drop-down, and waits for the list the server gives for it. */
	private void choose(int dropDown, int entry) throws Exception {
		// The wait ends only when the items differ from this snapshot by equals. Picking an entry
		// whose reply gives the same rows would therefore never end the wait.
		List<Object> before = items(list);
		manage.findViewById(dropDown).findViewById(R.id.title_layout).performClick();
		// Popup entries are counted from 1, so drop-down entry 0 is popupItem(1).
		popupItem(entry + 1);
		waitFor(() -> !items(list).equals(before));
	}

	private List<Integer> productIds() {
		List<Integer> ids = new ArrayList<>();
		for (Object item : items(list)) {
			ids.add(((MyCommodity) item).product_id);
		}
		return ids;
	}

	@Test
	public void myCommoditiesFilterSortRefreshAndLoadMore() throws Exception {
		openManage();
		// The first page holds 10 rows; scrolling to the end loads an 11th, product 15.
		assertEquals(10, items(list).size());
		View first = row(list, 0);
		assertEquals("Silka Liquid Foundation", text(first, R.id.commodity_name));
		assertEquals("Stock: 59", text(first, R.id.stock));
		assertEquals("Add time: 2016-03-10", text(first, R.id.add_time));
		scrollToEnd(list);
		waitFor(() -> items(list).size() == 11);
		assertEquals(15, ((MyCommodity) items(list).get(10)).product_id);

		// Status entry 1, "On sale", leaves 9 rows. Sort entry 1, "Best selling", puts product 1
		// first and product 12 second.
		choose(R.id.status, 1);
		assertEquals("On sale", text(manage.findViewById(R.id.status), R.id.title));
		assertEquals(9, items(list).size());
		choose(R.id.sequence, 1);
		assertEquals("Best selling", text(manage.findViewById(R.id.sequence), R.id.title));
		assertEquals(1, ((MyCommodity) items(list).get(0)).product_id);
		assertEquals(12, ((MyCommodity) items(list).get(1)).product_id);

		// A change made in the store after loading shows only after a refresh, which leaves 8 rows
		// with product 12 first.
		agency(1, 1).addProperty("is_online", false);
		pullToRefresh(list);
		waitFor(() -> items(list).size() == 8);
		assertEquals(12, ((MyCommodity) items(list).get(0)).product_id);
	}

	@Test
	public void onOffSalePreviewShareAndRecommendation() throws Exception {
		openManage();
		MyCommodity foundation = (MyCommodity) items(list).get(0);
		View row = row(list, 0);
		assertEquals("Take off sale", text(row, R.id.is_online));
		// The label switches between "Take off sale" and "Put on sale". The wait watches the
		// item's is_online field, which changes only after the server replies.
		click(row, R.id.is_online);
		waitFor(() -> !foundation.is_online);
		assertEquals("Taken off sale", toast());
		assertFalse(agency(1, 13).get("is_online").getAsBoolean());
		assertEquals("Put on sale", text(row(list, 0), R.id.is_online));
		click(row(list, 0), R.id.is_online);
		waitFor(() -> foundation.is_online);
		assertEquals("Now on sale", toast());
		assertTrue(agency(1, 13).get("is_online").getAsBoolean());

		click(row(list, 0), R.id.preview);
		Intent preview = started(manage, TdcWebViewActivity.class);
		// The preview URL is the server's file URL plus the shop product id, 13 for this row.
		assertEquals(server.fileUrl() + "page/product_share.html?shop_product_id=13", preview.getStringExtra("webview_url"));

		click(row(list, 0), R.id.share);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The share dialog shows the item's own share_url; cancel closes the dialog without
		// sending anything.
		assertEquals(foundation.share_url, text(share.getWindow().getDecorView(), R.id.tv_share_url));
		share.findViewById(R.id.tv_cancel).performClick();

		click(row(list, 0), R.id.comment);
		WriteCommentActivity write = follow(manage, WriteCommentActivity.class);
		// The sale price is shown with two decimals, as in "175.50".
		assertEquals("175.50", text(write, R.id.tv_sale_price));
		// Saving an empty recommendation only prompts and does not finish the activity.
		write.findViewById(R.id.activity_navigation_right).performClick();
		assertEquals("Please write your recommendation", toast());
		((EditText) write.findViewById(R.id.et_comment)).setText("Light, even and lasting.");
		write.findViewById(R.id.activity_navigation_right).performClick();
		waitFor(write::isFinishing);
		assertEquals("Recommendation saved", toast());
		assertEquals("Light, even and lasting.", agency(1, 13).get("artisan_said").getAsString());
		// The writer returns RESULT_OK to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		pullToRefresh(list);
		// After the refresh, row 0 is a new object that carries the saved artisan_said.
		waitFor(() -> items(list).get(0) != foundation);
		assertEquals("Light, even and lasting.", ((MyCommodity) items(list).get(0)).artisan_said);
	}

	/** Each status shows only its rows, and a row put on or off sale under a status filter leaves the list. */
	@Test
	public void statusFiltersSortAndDisabledProducts() throws Exception {
		openManage();
		// Status entry 2 lists products 6 and 2. Putting 6 on sale removes it, because the status
		// filter still applies.
		choose(R.id.status, 2);
		assertEquals(Arrays.asList(6, 2), productIds());
		click(row(list, 0), R.id.is_online);
		waitFor(() -> items(list).size() == 1);
		assertEquals("Now on sale", toast());
		assertTrue(agency(1, 6).get("is_online").getAsBoolean());

		// Status entry 3 lists only product 12. Status 0 shows all rows again, and sort entry 2
		// orders them 15, 13, 12, 8.
		choose(R.id.status, 3);
		assertEquals(Arrays.asList(12), productIds());
		choose(R.id.status, 0);
		choose(R.id.sequence, 2);
		assertEquals(Arrays.asList(15, 13, 12, 8), productIds().subList(0, 4));

		// Product 15, now in row 0, is disabled: its label is "Off sale", the button cannot be
		// clicked, and preview and share are hidden.
		View disabled = row(list, 0);
		assertEquals("Off sale", text(disabled, R.id.is_online));
		assertFalse(disabled.findViewById(R.id.is_online).isEnabled());
		assertEquals(View.GONE, disabled.findViewById(R.id.preview).getVisibility());
		assertEquals(View.GONE, disabled.findViewById(R.id.share).getVisibility());
	}

	/** Ending the agency on the detail page takes the commodity out of my list and out of its groups. */
	@Test
	public void cancelAgencyOnDetailLeavesListAndGroups() throws Exception {
		openManage();
		// Row 9 of the first page is product 1.
		MyCommodity shampoo = (MyCommodity) items(list).get(9);
		assertEquals(1, shampoo.product_id);
		click(row(list, 9), R.id.commodity_info_layout);
		ProductDetailActivity detail = follow(manage, ProductDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lyt_agented_bottombar).getVisibility());
		detail.findViewById(R.id.tv_agented).performClick();
		// The confirm dialog's yes button ends the agency, and the bottom bar switches to its
		// not-agented form.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> detail.findViewById(R.id.lyt_disagented_bottombar).getVisibility() == View.VISIBLE);
		assertEquals("Agency cancelled", toast());
		assertNull(agency(1, 1));
		// Member rows for shop product 1 are removed together with the agency.
		assertTrue(server.store.where("product_group_member", "shop_product_id", 1).isEmpty());

		detail.finish();
		// Handing the detail screen's result back makes the list reload: it still has 10 rows,
		// because a later row moves up, and product 1 is gone.
		giveResult(manage, detail);
		assertEquals(10, items(list).size());
		assertFalse(productIds().contains(1));
	}
}
