/*
 * Drives publishing from home's publish menu as account 1: an image-text post, a goods
 * recommendation chosen by searching the account's commodities, and the actions on the preview
 * that follows. Each flow ends by reading the server store, so the app's requests are checked
 * against the rows they wrote. The unrecommended helper builds the names the chooser is expected
 * to show, and the names helper reads what it does show.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.sword.activity.AfterPublishWorkActivity;
import com.telnovan.sword.activity.ChooseCommodityActivity;
import com.telnovan.sword.activity.ContentManageActivity;
import com.telnovan.sword.activity.ImageTextPublishDetailActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.WriteCommentActivity;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.data.response.SaveArtisanWorks;
import com.telnovan.view.list.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3 publish an image-text post, D4 recommend one of my goods, D5 the actions after publishing. */
public class PublishPostTest extends ContentTest {

	/** Home publish → "image and text" → gallery → the form, which needs a picture → saveArticle → the preview. */
	@Test
	public void imageTextPublished() throws Exception {
		addImage("DCIM/Camera", "a.png");
		RootActivity root = openHome("13800000001");
		assertEquals("Image and text", publishMenu(root, 2));
		ImagePickupByGalleryActivity gallery = gallery(root);
		pick(gallery);
		ImageTextPublishDetailActivity form = follow(gallery, ImageTextPublishDetailActivity.class);
		((EditText) form.findViewById(R.id.introduction)).setText("Open at nine");
		form.findViewById(R.id.activity_navigation_right).performClick();
		// Submitting before a picture is added is refused with the first publish_thoast message,
		// and nothing is sent.
		assertEquals(form.getResources().getStringArray(R.array.publish_thoast)[0], toast());

		addByGallery(form, 0);
		form.findViewById(R.id.activity_navigation_right).performClick();
		waitForNext(form);
		// last returns the newest article row, the one this submit wrote.
		JsonObject article = last("article");
		assertEquals("Open at nine", article.get("content").getAsString());
		AfterPublishWorkActivity after = follow(form, AfterPublishWorkActivity.class);
		SaveArtisanWorks saved = (SaveArtisanWorks) after.getIntent().getSerializableExtra("save_artisan_work");
		assertEquals(article.get("main_photo").getAsString(), saved.main_photo);
		// The preview's detail_url must serve the posted text.
		assertTrue(fetch(saved.detail_url).contains("Open at nine"));
	}

	/** Home publish → "goods" → search my commodities → write the recommendation, which may not be empty → the preview. */
	@Test
	public void goodsRecommended() throws Exception {
		RootActivity root = openHome("13800000001");
		assertEquals("Goods recommendation", publishMenu(root, 1));
		ChooseCommodityActivity choose = follow(root, ChooseCommodityActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.listView);
		// An empty text matches every name, so this gives every agency product of account 1 that
		// has no recommendation yet.
		List<String> all = unrecommended("");
		waitFor(() -> names(list).size() == all.size());
		List<String> lumina = unrecommended("Lumina");
		((EditText) choose.findViewById(R.id.input_name)).setText("lumina");
		waitFor(() -> names(list).size() == lumina.size() && lumina.containsAll(names(list)));

		// Header rows lack a commodity_name view and are skipped.
		View row = firstRow(list);
		String name = text(row, R.id.commodity_name);
		row.findViewById(R.id.commodity_info_layout).performClick();
		Intent request = shadowOf(choose).peekNextStartedActivity();
		WriteCommentActivity write = follow(choose, WriteCommentActivity.class);
		assertEquals(name, text(write, R.id.tv_title));
		write.findViewById(R.id.activity_navigation_right).performClick();
		// An empty recommendation is refused with a toast, and the screen stays open.
		assertEquals(write.getString(R.string.please_input_comment_content), toast());
		((EditText) write.findViewById(R.id.et_comment)).setText("Smooth and light");
		write.findViewById(R.id.activity_navigation_right).performClick();
		waitFor(write::isFinishing);

		JsonObject product = server.store.find("product", "product_name", name);
		JsonObject agency = agency(1, product.get("product_id").getAsInt());
		assertEquals("Smooth and light", agency.get("artisan_said").getAsString());
		shadowOf(choose).receiveResult(request, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
		// A product with a recommendation no longer qualifies, so the list loses exactly one row.
		assertEquals(lumina.size() - 1, names(list).size());
		AfterPublishWorkActivity after = follow(choose, AfterPublishWorkActivity.class);
		SaveArtisanWorks saved = (SaveArtisanWorks) after.getIntent().getSerializableExtra("save_artisan_work");
		assertEquals(product.get("product_photo").getAsString(), saved.main_photo);
		// The store keeps the share path relative to the server's file URL.
		assertEquals(server.fileUrl() + agency.get("comment_share_url").getAsString(), saved.detail_url);
		assertTrue(fetch(saved.detail_url).contains("Smooth and light"));
	}

	/** A search the server does not answer tells of the network error, and the rows shown stay. */
	@Test
	public void failedSearchShowsNetworkError() throws Exception {
		ChooseCommodityActivity choose = openChooser();
		ListView list = (ListView) choose.findViewById(R.id.listView);
		waitFor(() -> names(list).size() > 0);
		int shown = names(list).size();
		// With the server stopped, the search for "silk" fails. The network_error toast is shown,
		// and the earlier rows must still be there.
		server.stop();
		((EditText) choose.findViewById(R.id.input_name)).setText("silk");
		waitForToast(choose.getString(R.string.network_error));
		assertEquals(shown, names(list).size());
	}

	/** The answer to an earlier search text, come after the text changed, is neither shown nor kept for the new text. */
	@Test
	public void lateSearchAnswerIsDropped() throws Exception {
		ChooseCommodityActivity choose = openChooser();
		ListView list = (ListView) choose.findViewById(R.id.listView);
		EditText input = (EditText) choose.findViewById(R.id.input_name);
		List<String> lumina = unrecommended("Lumina");
		input.setText("lumina");
		waitFor(() -> names(list).size() == lumina.size() && lumina.containsAll(names(list)));
		// "silka" is typed and replaced at once, so its answer arrives after the text has already
		// changed back.
		input.setText("silka");
		input.setText("lumina");
		waitFor(() -> !((Dialog) choose.getDialog()).isShowing());
		// Compared as sets, so the order of the rows does not matter.
		assertEquals(new HashSet<>(lumina), new HashSet<>(names(list)));
		input.setText("");
		// Retyping the same text right after clearing it must still show the lumina rows.
		input.setText("lumina");
		assertEquals(new HashSet<>(lumina), new HashSet<>(names(list)));
	}

	/** The preview shares the work, goes back home, or on to content management. */
	@Test
	public void afterPublishActions() throws Exception {
		RootActivity root = openHome("13800000001");
		SaveArtisanWorks work = new SaveArtisanWorks();
		work.main_photo = "img/content_work2.png";
		work.detail_url = server.fileUrl() + "page/works_2.html";
		AfterPublishWorkActivity.startActivity(root, work, root.getString(R.string.preview), "Beach waves", AfterPublishWorkActivity.KPREVIEW_TYPE_WORK);
		AfterPublishWorkActivity after = follow(root, AfterPublishWorkActivity.class);

		after.findViewById(R.id.activity_navigation_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lyt_wechat).performClick();
		// The started intent wraps the send intent in its EXTRA_INTENT extra. The subject names
		// account 1's user.
		Intent send = next(after).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(String.format(after.getString(R.string.welcome_to_browse_someone_work), "Lily"), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the title, a newline, then the detail URL.
		assertEquals("Beach waves\n" + work.detail_url, send.getStringExtra(Intent.EXTRA_TEXT));

		after.findViewById(R.id.tv_goback_homepage).performClick();
		started(after, RootActivity.class);
		after.findViewById(R.id.tv_content_manager).performClick();
		started(after, ContentManageActivity.class);
	}

	/** the goods chooser, opened from home's publish menu as account 1 */
	private ChooseCommodityActivity openChooser() throws Exception {
		publishMenu(openHome("13800000001"), 1);
		return follow(root, ChooseCommodityActivity.class);
	}

	/** the names of account 1's agency products not yet recommended whose name holds the text */
	private List<String> unrecommended(String text) {
		List<String> names = new ArrayList<>();
		for (JsonObject agency : server.store.where("shop_product", "account_id", 1)) {
			String name = server.store.find("product", "product_id", agency.get("product_id").getAsInt()).get("product_name").getAsString();
			// Only rows with an empty artisan_said count. The name match is case-sensitive.
			if (agency.get("artisan_said").getAsString().isEmpty() && name.contains(text)) {
				names.add(name);
			}
		}
		return names;
	}

	/** the list's first commodity row as laid out */
	private static View firstRow(ListView list) {
		idle();
		// The loop has no end check, so at least one commodity row must be laid out.
		for (int i = 0; ; i++) {
			if (list.getChildAt(i).findViewById(R.id.commodity_name) != null) {
				return list.getChildAt(i);
			}
		}
	}

	/** the names of the commodities the list holds */
	private static List<String> names(ListView list) {
		idle();
		List<String> names = new ArrayList<>();
		for (Object item : items(list)) {
			// Every item is expected to be a MyCommodity, and any other type fails the cast.
			names.add(((MyCommodity) item).product_name);
		}
		return names;
	}
}
