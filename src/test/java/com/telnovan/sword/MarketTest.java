/*
 * Covers the hot-sale tab, brand lists, taking up and ending agency, and the product detail page,
 * all as account 1. Each test starts from openHotSale, which returns the loaded list with root's
 * started-activity record cleared. Screens opened by taps are reached with follow. The server
 * store is read back directly: the agency helper looks up the row for an account and product, and
 * the product table holds agent_num.
 */
package com.telnovan.sword;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.telnovan.sword.activity.BrandCommodityListActivity;
import com.telnovan.sword.activity.CommodityManageActivity;
import com.telnovan.sword.activity.ProductDetailActivity;
import com.telnovan.sword.activity.WriteCommentActivity;
import com.telnovan.sword.data.entity.Commodity;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.fragment.HotSaleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C3: hot sale and brands, becoming and ending agency, the product detail page. */
public class MarketTest extends MarketAppTest {

	/** Logs in, opens the app's home and its hot-sale tab, and returns the tab's list once loaded. */
	private ListView openHotSale() throws Exception {
		login("13800000001");
		startRoot();
		// Bottom tab 2 is the one that hosts HotSaleFragment.
		bottomTab(root, 2).performClick();
		// The fragment and its view do not exist until the tab has been shown, so both are awaited
		// before the list is looked up.
		waitFor(() -> hotSale() != null && hotSale().getView() != null);
		ListView list = (ListView) hotSale().getView().findViewById(R.id.listView);
		waitFor(() -> items(list).size() > 0);
		// Emptying root's record means the next started activity seen on root comes from the
		// test's own taps, not from login or startup.
		shadowOf(root).clearNextStartedActivities();
		return list;
	}

	/**
	 * Returns null until the tab has been opened, which is why openHotSale waits on it.
	 */
	private HotSaleFragment hotSale() {
		return fragment(root, HotSaleFragment.class);
	}

	@Test
	public void hotSaleShowsBestSellersAndBrandsAndBrandTileOpensItsPagedList() throws Exception {
		ListView list = openHotSale();
		List<Object> items = items(list);
		// The first page holds 10 items. The first of them is one account 1 already acts as agent
		// for, so is_agent is 1.
		assertEquals(10, items.size());
		Commodity first = (Commodity) items.get(0);
		assertEquals("Lumina Repair Shampoo", first.product_name);
		assertEquals(1, first.is_agent);
		// row scrolls item 8 into view before reading it. The price text carries the "Selling
		// price: " prefix and two decimals.
		View row = row(list, 8);
		assertEquals("Lumina Hair Mask", text(row, R.id.commodity_name));
		assertEquals("Selling price: 81.00", text(row, R.id.price));

		ViewGroup brands = (ViewGroup) hotSale().getView().findViewById(R.id.hot_sale_brand_layout);
		ViewGroup firstRow = (ViewGroup) brands.getChildAt(0);
		// Brand tiles are laid out in rows of three, and the first tile of the first row opens
		// that brand's list.
		assertEquals(3, firstRow.getChildCount());
		firstRow.getChildAt(0).performClick();
		BrandCommodityListActivity brand = follow(root, BrandCommodityListActivity.class);
		assertEquals("Lumina", text(brand, R.id.activity_navigation_title));
		ListView brandList = (ListView) brand.findViewById(R.id.listView);
		// The brand list first shows a page of 10. Reaching its end fetches the next page, which
		// adds just the 11th item.
		waitFor(() -> items(brandList).size() == 10);
		scrollToEnd(brandList);
		waitFor(() -> items(brandList).size() == 11);
		assertEquals("Lumina Dry Shampoo", ((Commodity) items(brandList).get(10)).product_name);
	}

	@Test
	public void becomeAgentShowsInMyCommoditiesThenCancelWithConfirm() throws Exception {
		ListView list = openHotSale();
		// Item 7 is a product account 1 does not yet act for, with product_id 9 and 6 agents in
		// the store.
		Commodity shampoo = (Commodity) items(list).get(7);
		assertEquals("Lumina Colour Care Shampoo", shampoo.product_name);
		View row = row(list, 7);
		assertEquals("Become agent", text(row, R.id.agent));
		assertEquals("Agents: 6", text(row, R.id.agent_num));
		click(row, R.id.agent);
		// The wait is on the adapter's own Commodity object, because the test relies on the app
		// setting is_agent on that same item.
		waitFor(() -> shampoo.is_agent == 1);
		assertEquals("You are now an agent of this product", toast());
		// The row is fetched again because rebinding may hand the item another view. The count
		// goes from 6 to 7 once this account joins.
		row = row(list, 7);
		assertEquals("Agent ✓", text(row, R.id.agent));
		assertEquals("Agents: 7", text(row, R.id.agent_num));
		assertTrue(shampoo.share_url.startsWith(server.fileUrl() + "page/"));
		// agency(1, 9) is the store's row for account 1 and product 9, created by the tap above.
		assertTrue(agency(1, 9).get("is_online").getAsBoolean());

		// The title bar's right action on the hot-sale tab opens the list of the account's own
		// commodities, where the newest agency comes first.
		hotSale().getView().findViewById(R.id.navigation_right_title).performClick();
		CommodityManageActivity manage = follow(root, CommodityManageActivity.class);
		ListView mine = (ListView) manage.findViewById(R.id.listView);
		waitFor(() -> items(mine).size() > 0);
		MyCommodity newest = (MyCommodity) items(mine).get(0);
		assertEquals(9, newest.product_id);
		assertEquals(shampoo.share_url, newest.share_url);

		// A second tap on the agent button does not cancel at once. It shows a confirm dialog, and
		// its yes button carries out the cancel.
		click(row(list, 7), R.id.agent);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> shampoo.is_agent == 0);
		assertEquals("Agency cancelled", toast());
		assertEquals("Become agent", text(row(list, 7), R.id.agent));
		assertNull(agency(1, 9));
		// Cancelling removes the agency row and lowers the store's agent_num back from 7 to 6.
		assertEquals(6, server.store.find("product", "product_id", 9).get("agent_num").getAsInt());
	}

	@Test
	public void productDetailAgentsSharesTakesRecommendationAndReturnsChanges() throws Exception {
		ListView list = openHotSale();
		View row = row(list, 7);
		row.performClick();
		ProductDetailActivity detail = follow(root, ProductDetailActivity.class);
		android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.webView);
		// The detail page is a WebView whose URL carries the product id, here 9.
		assertEquals(server.fileUrl() + "page/product.html?product_id=9", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lyt_disagented_bottombar).getVisibility());

		// Joining from the detail page swaps the not-agent bottom bar for the agent one.
		detail.findViewById(R.id.tv_want_agent).performClick();
		waitFor(() -> detail.findViewById(R.id.lyt_agented_bottombar).getVisibility() == View.VISIBLE);
		assertEquals("You are now an agent of this product", toast());
		assertEquals(View.GONE, detail.findViewById(R.id.lyt_disagented_bottombar).getVisibility());
		assertNotNull(agency(1, 9));

		detail.findViewById(R.id.lyt_share).performClick();
		android.app.Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The share link names the shop product created by the join above, which in this store's
		// data is id 14.
		assertEquals(server.fileUrl() + "page/product_share.html?shop_product_id=14", text(share.getWindow().getDecorView(), R.id.tv_share_url));
		share.findViewById(R.id.tv_cancel).performClick();

		detail.findViewById(R.id.lyt_write_comment).performClick();
		WriteCommentActivity write = follow(detail, WriteCommentActivity.class);
		assertEquals("Lumina Colour Care Shampoo", text(write, R.id.tv_title));
		((android.widget.EditText) write.findViewById(R.id.et_comment)).setText("Calms an itchy scalp in a week.");
		write.findViewById(R.id.activity_navigation_right).performClick();
		waitFor(write::isFinishing);
		assertEquals("Recommendation saved", toast());
		assertEquals("Calms an itchy scalp in a week.", agency(1, 9).get("artisan_said").getAsString());
		// Hands the write screen's result to detail. Detail then puts the updated Commodity into
		// its own result under "commodity".
		giveResult(detail, write);

		Commodity result = (Commodity) shadowOf(detail).getResultIntent().getSerializableExtra("commodity");
		assertEquals(1, result.is_agent);
		assertEquals("Calms an itchy scalp in a week.", result.artisan_said);
		detail.finish();
		// Delivering detail's result to root updates the hot-sale row, so the list shows the
		// agency and the count of 7 without a reload.
		giveResult(root, detail);
		assertEquals("Agent ✓", text(row(list, 7), R.id.agent));
		assertEquals("Agents: 7", text(row(list, 7), R.id.agent_num));
	}

	/** The hot-sale list loads pages until the last one, then stops until it is pulled to refresh. */
	@Test
	public void hotSaleLoadsMoreUntilLastPageThenOnlyOnRefresh() throws Exception {
		ListView list = openHotSale();
		scrollToEnd(list);
		// Scrolling to the end loads the remaining 4 products, for a total of 14.
		waitFor(() -> items(list).size() == 14);
		// Product 16 is a copy of product 10 with sold_num 1, so it sorts after every other
		// product. It is added only after the last page has already been reached.
		JsonObject product = server.store.find("product", "product_id", 10).deepCopy();
		product.addProperty("product_id", 16);
		product.addProperty("sold_num", 1);
		server.store.table("product").add(product);
		list.setSelection(0);
		scrollToEnd(list);
		// The pause gives any page request time to return before asserting that none was made,
		// because the list stops paging after its last page.
		Thread.sleep(300);
		idle();
		assertEquals(14, items(list).size());

		// A pull to refresh starts again from the first page of 10. The next scroll to the end
		// then brings in the new product as the 15th item.
		pullToRefresh(list);
		waitFor(() -> items(list).size() == 10);
		scrollToEnd(list);
		waitFor(() -> items(list).size() == 15);
		assertEquals(16, ((Commodity) items(list).get(14)).product_id);
	}
}
