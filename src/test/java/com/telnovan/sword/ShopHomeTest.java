/*
 * Checks the shop home for two accounts: the shop's name and images, the agent flag, and the
 * figure tiles built from the server's reports. It also checks that a banner opens its web page,
 * that the tiles are rebuilt on resume, and that home sends an account without an artisan row to
 * complete its profile. Tiles are read by child index from lyt_data_content, and assertFigure
 * compares each tile's title and value.
 */
package com.telnovan.sword;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.telnovan.sword.activity.CompleteProfessionalDataActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.model.AppConfigManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1: the shop dashboard shows the server's shop, figures and banners; a banner opens its page. */
public class ShopHomeTest extends ShopTest {

	@Test
	public void homeShowsShopAndBannerOpensPage() throws Exception {
		openHome("13800000001");
		assertEquals("Lily", ((TextView) home(R.id.tv_name)).getText().toString());
		assertEquals("Share your store to get more customers", ((TextView) home(R.id.tv_spread_detail)).getText().toString());
		// Image views carry the path they were asked to load as a tag under final_image_key, so
		// the test checks paths without decoding any image.
		assertEquals("img/head1.png", home(R.id.iv_head).getTag(R.id.final_image_key));
		assertEquals("img/shop_logo1.png", home(R.id.im_cover).getTag(R.id.final_image_key));
		assertTrue(AppConfigManager.getInstance().getIsAgent());
		LinearLayout figures = (LinearLayout) home(R.id.lyt_data_content);
		// Account 1 has four figure tiles; Turnover is the fourth.
		assertEquals(4, figures.getChildCount());
		assertFigure(figures.getChildAt(0), "Visitors", "12");
		assertFigure(figures.getChildAt(3), "Turnover", "268.00");

		View banner = clickable(home(R.id.pv_scroll_ad));
		banner.performClick();
		TdcWebViewActivity page = follow(root, TdcWebViewActivity.class);
		assertEquals(server.fileUrl() + "page/banner1.html", page.getIntent().getStringExtra("webview_url"));
		assertEquals(server.fileUrl() + "page/banner1.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** The figures are today's amounts of the server's report rows, re-read on every resume, and not repeated. */
	@Test
	public void figuresFollowServerDataOnResume() throws Exception {
		openHome("13800000002");
		LinearLayout figures = (LinearLayout) home(R.id.lyt_data_content);
		assertFigure(figures.getChildAt(2), "Orders", "1");
		assertFalse(AppConfigManager.getInstance().getIsAgent());

		// Setting today's order count, index 0 of daily, to 9 and dropping the page-view row means
		// that after resume there are three tiles, and Orders moves from index 2 to 1 with value
		// 9.
		JsonArray daily = reportRow(2, "order").getAsJsonArray("daily");
		daily.set(0, new JsonPrimitive(9));
		server.store.table("report").remove(reportRow(2, "page_view"));
		// Pausing and resuming home makes it read the reports again.
		rootController.pause().resume();
		// Waiting for exactly three tiles shows the old tiles were cleared rather than appended
		// to.
		waitFor(() -> figures.getChildCount() == 3);
		assertFigure(figures.getChildAt(1), "Orders", "9");
	}

	/** An account whose professional profile is missing is sent to complete it, and home closes. */
	@Test
	public void missingProfileOpensProfileForm() throws Exception {
		// Removing account 1's artisan row leaves the account without a professional profile.
		server.store.table("artisan").removeIf(row -> row.get("account_id").getAsInt() == 1);
		login("13800000001");
		startRoot();
		// Home finishes itself; the intent it started carries the phone, and the default of -1
		// makes a missing fromType fail the check.
		waitFor(root::isFinishing);
		Intent next = started(root, CompleteProfessionalDataActivity.class);
		assertEquals("13800000001", next.getStringExtra("phone"));
		assertEquals(0, next.getIntExtra("fromType", -1));
	}

	private static void assertFigure(View item, String title, String value) {
		assertEquals(title, text(item, R.id.tv_title));
		assertEquals(value, text(item, R.id.tv_detail));
	}
}
