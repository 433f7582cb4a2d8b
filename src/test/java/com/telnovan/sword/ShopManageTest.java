/*
 * Checks shop management and the store preview. One test loads the saved description and comment
 * choice, answers the gallery request with a copied image, and saves. It then checks the toast,
 * the stored shop row and the uploaded file, and that home shows the new logo after a resume. The
 * other checks that both the home preview button and the manage screen's right button open the
 * same preview URL, and that the server answers an unknown shop id with 404.
 */
package com.telnovan.sword;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.ShopManageActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;

import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B2 manage the shop (logo, description, comment display), B3 preview the store page. */
public class ShopManageTest extends ShopTest {

	@Test
	public void manageShopSavesAndHomeShowsIt() throws Exception {
		openHome("13800000001");
		home(R.id.lyt_store_manager).performClick();
		ShopManageActivity manage = follow(root, ShopManageActivity.class);
		EditText desc = (EditText) manage.findViewById(R.id.etShopIntroduceContent);
		assertEquals("Cuts, colour and perms by Lily", desc.getText().toString());
		// The show-all choice starts out checked.
		assertTrue(((RadioButton) manage.findViewById(R.string.show_all)).isChecked());

		manage.findViewById(R.id.add_photo_as_cover).performClick();
		// The cover button starts the gallery for a result; the test answers that request with
		// receiveResult, giving the picked path under btmPaths.
		Intent pick = shadowOf(manage).getNextStartedActivityForResult().intent;
		assertEquals(ImagePickupByGalleryActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(manage.getCacheDir(), "cover.png");
		// A server image is copied into the cache, so the uploaded bytes can be compared with it
		// later.
		Files.copy(Paths.get("stubs/server/www/img/banner2.png"), photo.toPath());
		shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("btmPaths", new String[]{photo.getPath()}));
		desc.setText("Colour specialist");
		manage.findViewById(R.string.not_show).performClick();
		manage.findViewById(R.id.sure_btn).performClick();
		waitFor(manage::isFinishing);

		// The toast is compared with the literal text the screen shows on success.
		assertEquals("店铺资料设置成功", toast());
		JsonObject shop = shopRow(1);
		assertEquals("Colour specialist", shop.get("shop_desc").getAsString());
		// 3 is the stored comment_show_type that the not_show choice produces here.
		assertEquals(3, shop.get("comment_show_type").getAsInt());
		String logo = shop.get("shop_logo").getAsString();
		// The logo must be a new path under upload/ ending in .png; the message argument shows the
		// actual path on failure.
		assertTrue(logo, logo.startsWith("upload/") && logo.endsWith(".png"));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(server.uploads, logo).toPath()));
		// Managing finishes by starting home again, and resuming home then reloads the shop until
		// the cover's tag holds the new logo path.
		started(manage, RootActivity.class);
		rootController.pause().resume();
		waitFor(() -> logo.equals(home(R.id.im_cover).getTag(R.id.final_image_key)));
	}

	@Test
	public void previewOpensStorePage() throws Exception {
		openHome("13800000002");
		// Account 2's shop has id 2, so its preview URL ends in shop_id=2.
		String preview = server.fileUrl() + "page/shop_preview.html?shop_id=2";
		home(R.id.iv_preview).performClick();
		TdcWebViewActivity page = follow(root, TdcWebViewActivity.class);
		assertEquals(preview, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(root.getString(R.string.preview), page.getIntent().getStringExtra("webview_title"));
		assertTrue(fetch(preview).contains("Bridal and party make-up by Mia"));
		// An unknown shop id gets a 404 from the server.
		assertEquals(404, ((HttpURLConnection) new URL(server.fileUrl() + "page/shop_preview.html?shop_id=99").openConnection()).getResponseCode());

		home(R.id.lyt_store_manager).performClick();
		ShopManageActivity manage = follow(root, ShopManageActivity.class);
		// The manage screen's right button opens the same preview URL as home.
		manage.findViewById(R.id.activity_navigation_right).performClick();
		assertEquals(preview, follow(manage, TdcWebViewActivity.class).getIntent().getStringExtra("webview_url"));
	}
}
