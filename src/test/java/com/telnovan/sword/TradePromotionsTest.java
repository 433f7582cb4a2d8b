/*
 * Checks the comments screen and the promotion screens against the test server's fixture comments
 * and coupons. The comments test reads two pager tabs, service and commodity comments, and follows
 * picture taps into PictureViewerActivity, then launches that viewer itself. The promotion tests
 * read PromotionSpreadActivity's list: its header (adapter position 0) holds the shop's joined
 * coupons and its data rows the recommended ones. joined() climbs from a title text to the header
 * row that holds is_online. Actions are checked through toasts, the server store and the intents
 * they start.
 */
package com.telnovan.sword;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.activity.AllPromotionJoinedActivity;
import com.telnovan.sword.activity.PictureViewerActivity;
import com.telnovan.sword.activity.PromotionSpreadActivity;
import com.telnovan.sword.activity.PromotionSpreadDetailActivity;
import com.telnovan.sword.activity.ServiceAndCommodityCommentActivity;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.entity.Coupon;
import com.telnovan.view.list.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** F5 customer comments with their pictures; F6 promotions: joined and recommended, apply, detail, online, spread, all joined. */
public class TradePromotionsTest extends TradeTest {

	@Test
	public void customerCommentsOnServicesAndCommoditiesWithPicturesFullScreen() throws Exception {
		login("13800000001");
		ServiceAndCommodityCommentActivity comments = launch(ServiceAndCommodityCommentActivity.class);
		ViewPager pager = (ViewPager) comments.findViewById(R.id.viewPager);
		ListView services = listOf(pager, 0);
		// Service comments arrive from the server, so the test waits for both before binding rows.
		waitFor(() -> items(services).size() == 2);
		View cut = row(services, 0);
		// A service comment shows the SKU in full-width brackets after the service name, the price
		// with one decimal and the yuan suffix, and hides the commodity block.
		assertEquals("Cut（Director）", text(cut, R.id.service_name));
		assertEquals("88.0" + comments.getString(R.string.yuan), text(cut, R.id.service_price));
		assertEquals(comments.getString(R.string.comment_at, "2016-05-10"), text(cut, R.id.time));
		assertEquals(View.GONE, cut.findViewById(R.id.commodity_info_layout).getVisibility());
		// The second comment carries no pictures, so its whole image strip is hidden.
		assertEquals(View.GONE, row(services, 1).findViewById(R.id.image_layout).getVisibility());
		// Picture views are tagged by their index, so tag 1 is the second picture; the viewer
		// intent carries the full list and CURRENT 1 so that it opens on that picture.
		cut.findViewWithTag(1).performClick();
		Intent photos = started(comments, PictureViewerActivity.class);
		assertEquals(1, photos.getIntExtra("CURRENT", -1));
		assertEquals(Arrays.asList("img/trade_comment1.png", "img/trade_comment2.png"), photos.getStringArrayListExtra("IMAGE_LIST"));

		((ViewGroup) ((ViewGroup) comments.findViewById(R.id.activity_navigation_title_layout)).getChildAt(0)).getChildAt(1).performClick();
		// The second title tab in the navigation bar switches the pager to page 1, the commodity
		// comments.
		assertEquals(1, pager.getCurrentItem());
		ListView commodities = listOf(pager, 1);
		waitFor(() -> items(commodities).size() == 2);
		View shampoo = row(commodities, 0);
		assertEquals("Rose shampoo", text(shampoo, R.id.commodity_name));
		assertEquals(View.GONE, shampoo.findViewById(R.id.service_info_layout).getVisibility());
		// A commodity's icon opens the viewer on that product's single picture.
		shampoo.findViewById(R.id.commodity_icon).performClick();
		assertEquals(Arrays.asList("img/trade_product1.png"), started(comments, PictureViewerActivity.class).getStringArrayListExtra("IMAGE_LIST"));

		// The first viewer intent, launched, pages both pictures and opens at index 1; a tap on an
		// image finishes the viewer.
		PictureViewerActivity viewer = launch(photos);
		ViewPager pictures = find(viewer.getWindow().getDecorView(), ViewPager.class);
		assertEquals(2, pictures.getAdapter().getCount());
		assertEquals(1, pictures.getCurrentItem());
		find(pictures, ImageView.class).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void promotionsJoinedAndRecommendedApplyGoOnlineAndSpread() throws Exception {
		login("13800000001");
		PromotionSpreadActivity promotions = openPromotions();
		ListView list = (ListView) promotions.findViewById(R.id.listView);
		// Position 0 returns the header view, which the screen fills in as joined coupons arrive,
		// so every later wait and lookup reads this one reference rather than binding it again.
		View head = list.getAdapter().getView(0, null, list);
		waitFor(() -> withText(head, "New customer gift") != null && items(list).size() == 2);
		assertNotNull(withText(head, "20 off 150"));
		assertNotNull(withText(head, "Free shipping"));
		// The header shows only some joined coupons: 10 off 100 is not among them, and a More
		// entry leads to the full list.
		assertNull(withText(head, "10 off 100"));
		assertNotNull(withText(head, promotions.getString(R.string.more)));
		// A coupon under review cannot be put online, so its is_online control is disabled.
		assertEquals("Under review", text(joined(head, "New customer gift"), R.id.cou_status));
		assertFalse(joined(head, "New customer gift").findViewById(R.id.is_online).isEnabled());
		// Recommended coupons fill the data rows; the date range is shown as start-end with dots.
		assertEquals("Summer sale 15%", text(row(list, 0), R.id.coupon_title));
		assertEquals("2016.06.01-2016.08.31", text(row(list, 0), R.id.coupon_date));

		TextView online = (TextView) joined(head, "Free shipping").findViewById(R.id.is_online);
		assertEquals("Go online", online.getText().toString());
		// Going online sets the server row's cou_status to 4 and the header then shows Online; the
		// wait also needs the title to be present, because joined() throws when withText finds
		// nothing.
		online.performClick();
		waitForToast(promotions.getString(R.string.online_success1));
		waitFor(() -> withText(head, "Free shipping") != null && "Online".equals(text(joined(head, "Free shipping"), R.id.cou_status)));
		assertEquals(4, server.store.find("coupon_for_shop", "coupon_for_shop_id", 2).get("cou_status").getAsInt());

		// Spread opens ShareStoreDialog; picking WeChat starts an intent whose EXTRA_INTENT holds
		// the share intent, with the coupon title as subject and its text plus share page URL on
		// the test server's port as body.
		joined(head, "20 off 150").findViewById(R.id.spread).performClick();
		ShareStoreDialog share = (ShareStoreDialog) ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.lyt_wechat).performClick();
		Intent sent = next(promotions).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("20 off 150", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Take 20 off hair care\nhttp://127.0.0.1:" + server.port() + "/page/trade_coupon3_share.html", sent.getStringExtra(Intent.EXTRA_TEXT));

		// Applying the first recommended coupon moves it: the recommended list drops to one row
		// and the coupon appears in the header as Offline.
		row(list, 0).findViewById(R.id.immediately_apply).performClick();
		waitForToast(promotions.getString(R.string.apply_success));
		waitFor(() -> items(list).size() == 1 && withText(head, "Summer sale 15%") != null);
		assertEquals("Weekend 5 off", text(row(list, 0), R.id.coupon_title));
		assertEquals("Offline", text(joined(head, "Summer sale 15%"), R.id.cou_status));
	}

	@Test
	public void promotionDetailApplyAndAllJoinedPromotions() throws Exception {
		login("13800000001");
		PromotionSpreadActivity promotions = openPromotions();
		ListView list = (ListView) promotions.findViewById(R.id.listView);
		View head = list.getAdapter().getView(0, null, list);
		waitFor(() -> items(list).size() == 2 && withText(head, "Free shipping") != null);

		// Detail on a recommended coupon passes the Coupon with detail_url made absolute against
		// the test server; its detail screen shows an apply button that hides once the apply
		// succeeds.
		row(list, 1).findViewById(R.id.detail).performClick();
		Intent detailOfNew = started(promotions, PromotionSpreadDetailActivity.class);
		assertEquals("http://127.0.0.1:" + server.port() + "/page/trade_coupon6.html", ((Coupon) detailOfNew.getSerializableExtra("coupon")).detail_url);
		PromotionSpreadDetailActivity detail = launch(detailOfNew);
		View apply = detail.findViewById(R.id.activity_navigation_right);
		assertEquals(View.VISIBLE, apply.getVisibility());
		apply.performClick();
		waitFor(() -> apply.getVisibility() == View.GONE);
		assertEquals(detail.getString(R.string.apply_success), toast());

		// For a coupon already joined, the detail screen hides the apply button.
		joined(head, "Free shipping").findViewById(R.id.detail).performClick();
		PromotionSpreadDetailActivity joinedDetail = follow(promotions, PromotionSpreadDetailActivity.class);
		assertEquals(View.GONE, joinedDetail.findViewById(R.id.activity_navigation_right).getVisibility());

		// More opens AllPromotionJoinedActivity with all five joined coupons: the three header
		// ones, 10 off 100, and Weekend 5 off, which was just applied from its detail screen and
		// comes first.
		withText(head, promotions.getString(R.string.more)).performClick();
		AllPromotionJoinedActivity all = follow(promotions, AllPromotionJoinedActivity.class);
		// the fragment's view (the list) takes the id of its <fragment> tag
		ListView joined = (ListView) all.getSupportFragmentManager().findFragmentById(R.id.promotion_joined_fragment).getView();
		waitFor(() -> items(joined).size() == 5);
		assertEquals("Weekend 5 off", text(row(joined, 0), R.id.coupon_title));
		assertEquals("10 off 100", text(row(joined, 4), R.id.coupon_title));
	}

	private PromotionSpreadActivity openPromotions() {
		return launch(PromotionSpreadActivity.class);
	}

	/** the joined coupon's row in the header, found by its title */
	private static View joined(View head, String title) {
		// Walks up from the title text to the first ancestor that contains is_online, which is
		// that coupon's row; if withText found nothing, v is null and the loop throws.
		View v = withText(head, title);
		while (v.findViewById(R.id.is_online) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** the first view of the type under root */
	private static <T extends View> T find(View root, Class<T> type) {
		// first searches the tree with the predicate; cast turns the matched View into the
		// requested type and passes a null result through.
		return type.cast(first(root, type::isInstance));
	}
}
