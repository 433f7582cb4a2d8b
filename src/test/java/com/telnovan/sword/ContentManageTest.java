package com.telnovan.sword;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.telnovan.sword.activity.ContentManageActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.data.entity.Product;
import com.telnovan.view.list.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D6: home → content management: my works, goods recommendations and image-text posts, each listed from the server. */
public class ContentManageTest extends ContentTest {

	/** My works, newest first: recommend one to the homepage, open and share it, delete it after confirming. */
	@Test
	public void manageWorks() throws Exception {
		ContentManageActivity manage = openManage("13800000001");
		ListView works = list(manage, 0);
		waitFor(() -> items(works).size() == 2);
		View row = shownRows(works).get(0);
		assertEquals("2016-03-12 18:00:00", text(row, R.id.tv_time));
		assertFalse(shownRows(works).get(1).findViewById(R.id.tv_homepage_recommend_btn).isEnabled());

		row.findViewById(R.id.tv_homepage_recommend_btn).performClick();
		waitFor(() -> !row.findViewById(R.id.tv_homepage_recommend_btn).isEnabled());
		assertEquals(manage.getString(R.string.homepage_recommend_success), toast());
		assertTrue(server.store.find("works", "works_id", 2).get("is_recommended").getAsBoolean());

		row.findViewById(R.id.iv_work_image).performClick();
		Intent open = started(manage, TdcWebViewActivity.class);
		assertEquals(server.fileUrl() + "page/works_2.html", open.getStringExtra("webview_url"));
		row.findViewById(R.id.tv_share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lyt_qq).performClick();
		Intent send = next(manage).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Beach waves for the summer\n" + server.fileUrl() + "page/works_2.html", send.getStringExtra(Intent.EXTRA_TEXT));

		row.findViewById(R.id.iv_garbage_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		assertEquals(2, items(works).size());
		row.findViewById(R.id.iv_garbage_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> items(works).size() == 1);
		assertEquals(manage.getString(R.string.delete_success), toast());
		assertNull(server.store.find("works", "works_id", 2));
	}

	/** Goods recommendations and image-text posts are listed and deleted the same way; the agency stays. */
	@Test
	public void manageGoodsAndImageText() throws Exception {
		ContentManageActivity manage = openManage("13800000001");
		ListView goods = list(manage, 1);
		int recommended = recommendations();
		waitFor(() -> items(goods).size() == recommended);
		String name = text(shownRows(goods).get(0), R.id.tv_product_name);
		deleteFirst(goods);
		assertEquals(recommended - 1, recommendations());
		for (Object product : items(goods)) {
			assertFalse(((Product) product).product_name.equals(name));
		}

		((ViewPager) manage.findViewById(R.id.content)).setCurrentItem(2);
		ListView posts = list(manage, 2);
		waitFor(() -> items(posts).size() == 1);
		deleteFirst(posts);
		assertNull(server.store.find("article", "article_id", 1));
	}

	/** how many of account 1's agency products have a recommendation */
	private int recommendations() {
		int count = 0;
		for (JsonObject agency : server.store.where("shop_product", "account_id", 1)) {
			count += agency.get("artisan_said").getAsString().isEmpty() ? 0 : 1;
		}
		return count;
	}

	/** Logs in, opens home and taps its content management entry. */
	private ContentManageActivity openManage(String phone) throws Exception {
		RootActivity root = openHome(phone);
		root.findViewById(R.id.lyt_content_manager).performClick();
		return follow(root, ContentManageActivity.class);
	}

	/** the list of the tab at this place */
	private static ListView list(ContentManageActivity manage, int tab) {
		idle();
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) manage.findViewById(R.id.content)).getAdapter();
		return (ListView) tabs.getItem(tab).getView().findViewById(R.id.listView);
	}

	/** Deletes the list's first row after confirming, and waits for it to leave. */
	private void deleteFirst(ListView list) throws Exception {
		int count = items(list).size();
		shownRows(list).get(0).findViewById(R.id.iv_garbage_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> items(list).size() == count - 1);
	}

	/** the list's rows as laid out */
	private static List<View> shownRows(ListView list) {
		idle();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.iv_work_image) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}
}
