/*
 * Drives publishing a work from home to its preview for three kinds of account, each getting its
 * own form after the gallery pick. Each test first taps publish with one required field left
 * empty, and checks the warning toast and, in the stylist test, that the works table did not grow.
 * It then fills that field, publishes through publish, which returns the newest works row, and
 * checks the stored fields. preview then checks the screen the form opens. The server's store is
 * shared state that the tests both seed and read.
 */
package com.telnovan.sword;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.sword.activity.AfterPublishWorkActivity;
import com.telnovan.sword.activity.DresserPublishDetailActivity;
import com.telnovan.sword.activity.GMArtisanPublishDetailActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.StylistPublishDetailActivity;
import com.telnovan.sword.data.response.SaveArtisanWorks;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D2: home publish → "work" → gallery → the publish form of the account's role → saveArtisanWorks → the preview. */
public class PublishWorkTest extends ContentTest {

	/** A stylist publishes two pictures, the second made the cover, once the hair attributes are chosen. */
	@Test
	public void stylistPublishesWork() throws Exception {
		// a.png and b.png are added in this order, and the byte checks below expect b.png as the
		// cover and a.png at photos index 1.
		File first = addImage("DCIM/Camera", "a.png");
		File second = addImage("DCIM/Camera", "b.png");
		RootActivity root = openHome("13800000001");
		assertEquals("Work", publishMenu(root, 0));
		ImagePickupByGalleryActivity gallery = gallery(root);
		pick(gallery, 1, 0);
		StylistPublishDetailActivity form = follow(gallery, StylistPublishDetailActivity.class);
		// Tapping the grid's second cell makes that picture the cover, so this index and the pick
		// order above must change together with the main_photo and photos asserts.
		cell((GridView) form.findViewById(R.id.publish_works_image_fragment), 1).performClick();
		((EditText) form.findViewById(R.id.introduction)).setText("Layered bob");
		((EditText) form.findViewById(R.id.style_type2)).setText("Bob");
		// The row count taken before the first tap lets the test prove that the blocked publish
		// stored nothing.
		int works = server.store.table("works").size();
		form.findViewById(R.id.activity_navigation_right).performClick();
		// Index 4 of the form's warning array is the text expected while the hair attributes are
		// unset; the other forms expect index 2 (no scene) and 1 (no style word).
		assertEquals(form.getResources().getStringArray(R.array.publish_thoast)[4], toast());
		assertEquals(works, server.store.table("works").size());

		// Each attribute group gets its second child clicked, and the codes asserted below follow
		// from these choices, so changing the child index changes the expected strings.
		for (int id : new int[] {R.id.for_sex_layout, R.id.roll_layout, R.id.hair_length_layout, R.id.fringe_length_layout, R.id.fringe_style_layout}) {
			((ViewGroup) form.findViewById(id)).getChildAt(1).performClick();
		}

		// Only this second tap reaches the server, so the row publish returns is the one it
		// created.
		JsonObject work = publish(form);
		// The account id follows the phone used to open home: account 1 here, account 2 in the
		// dresser test.
		assertEquals(1, work.get("account_id").getAsInt());
		assertEquals("Bob", work.get("style").getAsString());
		assertEquals("1", work.get("hSex").getAsString());
		assertEquals("3", work.get("hRoll").getAsString());
		assertEquals("2", work.get("hairLength").getAsString());
		// stored is given the path the work names, and the bytes are compared with the file picked
		// from the gallery.
		assertArrayEquals(Files.readAllBytes(second.toPath()), stored(work.get("main_photo").getAsString()));
		assertArrayEquals(Files.readAllBytes(first.toPath()), stored(work.getAsJsonArray("photos").get(1).getAsString()));
		preview(form, work, "Layered bob");
	}

	/** A dresser names the work's scenes and products; without a scene the form asks for one. */
	@Test
	public void dresserPublishesWork() throws Exception {
		addImage("DCIM/Camera", "a.png");
		RootActivity root = openHome("13800000002");
		assertEquals("Work", publishMenu(root, 0));
		ImagePickupByGalleryActivity gallery = gallery(root);
		pick(gallery, 0);
		DresserPublishDetailActivity form = follow(gallery, DresserPublishDetailActivity.class);
		LinearLayout scenes = (LinearLayout) form.findViewById(R.id.choose_scene_layout);
		// The scene options are added to the layout after the form opens, so the test waits for at
		// least one child before touching them.
		waitFor(() -> scenes.getChildCount() > 0);

		((EditText) form.findViewById(R.id.style_type1)).setText("Bridal");
		// The brand field is the first child of the product layout.
		EditText brand = (EditText) ((ViewGroup) form.findViewById(R.id.input_product_layout)).getChildAt(0);
		brand.setText("Silka");
		// The brand is entered through the keyboard's done action; useProduct below expects the
		// typed text.
		brand.onEditorAction(EditorInfo.IME_ACTION_DONE);
		form.findViewById(R.id.activity_navigation_right).performClick();
		// With the style word and brand given but no scene, index 2 of the warning array is shown.
		assertEquals(form.getResources().getStringArray(R.array.publish_thoast)[2], toast());

		((ViewGroup) scenes.getChildAt(0)).getChildAt(2).performClick();
		((ViewGroup) scenes.getChildAt(1)).getChildAt(0).performClick();

		JsonObject work = publish(form);
		assertEquals(2, work.get("account_id").getAsInt());
		assertEquals("Wedding Party", work.get("useScene").getAsString());
		assertEquals("Silka", work.get("useProduct").getAsString());
		preview(form, work, "Bridal");
	}

	/** Another artisan type gets the general form; without a style word it asks for one. */
	@Test
	public void otherArtisanPublishesWork() throws Exception {
		// A new account is copied from account 1 with another phone and artisan type 4, which
		// leads home to the general form.
		JsonObject account = server.store.find("account", "account_id", 1).deepCopy();
		account.addProperty("phone", "13800000009");
		account.addProperty("artisan_type_id", 4);
		server.store.insert("account", "account_id", account);
		JsonObject artisan = server.store.find("artisan", "account_id", 1).deepCopy();
		// The id is read back from the same object after insert, so the artisan row points at
		// whatever account_id the store left on it.
		artisan.addProperty("account_id", account.get("account_id").getAsInt());
		server.store.table("artisan").add(artisan);
		addImage("DCIM/Camera", "a.png");
		RootActivity root = openHome("13800000009");
		assertEquals("Work", publishMenu(root, 0));
		ImagePickupByGalleryActivity gallery = gallery(root);
		pick(gallery, 0);
		GMArtisanPublishDetailActivity form = follow(gallery, GMArtisanPublishDetailActivity.class);
		((EditText) form.findViewById(R.id.et_suit_object_gm)).setText("Everyone");
		form.findViewById(R.id.activity_navigation_right).performClick();
		// With the target audience filled but no style word, index 1 of the warning array is
		// shown.
		assertEquals(form.getResources().getStringArray(R.array.publish_thoast)[1], toast());

		((EditText) form.findViewById(R.id.style_type3)).setText("Nails");
		JsonObject work = publish(form);
		assertEquals(account.get("account_id").getAsInt(), work.get("account_id").getAsInt());
		assertEquals("Nails", work.get("style").getAsString());
		assertEquals("Everyone", work.get("useScope").getAsString());
		preview(form, work, "Nails");
	}

	/** Taps the form's publish, waits for it to open the next screen, and returns the stored work. */
	private JsonObject publish(Activity form) throws Exception {
		form.findViewById(R.id.activity_navigation_right).performClick();
		// Reading the last row only after the next screen opens makes sure the row written by this
		// tap is the one returned.
		waitForNext(form);
		return last("works");
	}

	/** The form closed and opened the preview of the stored work, whose page shows its text. */
	private void preview(Activity form, JsonObject work, String text) throws Exception {
		// The form must have finished before the test moves on to the screen it started.
		assertTrue(form.isFinishing());
		AfterPublishWorkActivity after = follow(form, AfterPublishWorkActivity.class);
		// The preview receives the saved work as a serializable extra.
		SaveArtisanWorks saved = (SaveArtisanWorks) after.getIntent().getSerializableExtra("save_artisan_work");
		assertEquals(work.get("main_photo").getAsString(), saved.main_photo);
		// detail_url is built from the server's file URL and the new works_id, for example
		// works_id 7 gives page/works_7.html.
		assertEquals(server.fileUrl() + "page/works_" + work.get("works_id").getAsInt() + ".html", saved.detail_url);
		// The preview's WebView must have loaded exactly that URL, and fetching it must return a
		// page that contains the work's text.
		assertEquals(saved.detail_url, shadowOf((android.webkit.WebView) after.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(fetch(saved.detail_url).contains(text));
	}
}
