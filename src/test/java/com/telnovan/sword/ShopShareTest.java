/*
 * Checks the store share sheet and the content share from the preview screen. Both tests tap a
 * platform in the dialog and read back the intent through shared. shared takes the chooser intent
 * the activity started, checks its action and its platform title, and returns the wrapped send
 * intent. ShopQrTest also calls shared.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.telnovan.sword.activity.AfterPublishWorkActivity;
import com.telnovan.sword.data.response.SaveArtisanWorks;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B4 share the store and content through the share sheet, and copy the store's link. */
public class ShopShareTest extends ShopTest {

	@Test
	public void shareStoreCopiesLinkAndHandsItOn() throws Exception {
		openHome("13800000001");
		String link = server.fileUrl() + "page/shop.html?shop_id=1";
		home(R.id.tv_spread).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView url = (TextView) dialog.findViewById(R.id.tv_share_url);
		// The dialog's URL line shows the store link for shop 1.
		assertEquals(link, url.getText().toString());
		// Tapping the URL copies it to the clipboard and shows a toast.
		url.performClick();
		ClipboardManager clipboard = (ClipboardManager) root.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(root.getString(R.string.has_copy_to_clipboard), toast());

		dialog.findViewById(R.id.lyt_wechat).performClick();
		Intent send = shared(root, "WEIXIN");
		assertEquals("Lily's store", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the shop description, a newline, then the store link.
		assertEquals("Cuts, colour and perms by Lily\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
		// The attached stream is the account's head image as a full server URL.
		assertEquals(Uri.parse(server.fileUrl() + "img/head1.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Choosing a platform closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareContentHandsItOn() throws Exception {
		login("13800000002");
		// The work is built directly instead of being published, so the preview opens with fixed
		// URLs.
		SaveArtisanWorks work = new SaveArtisanWorks();
		work.detail_url = server.fileUrl() + "page/banner1.html";
		work.main_photo = "img/banner1.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterPublishWorkActivity.class)
				.putExtra("save_artisan_work", work).putExtra("webview_title", "Preview")
				.putExtra("preview_type", AfterPublishWorkActivity.KPREVIEW_TYPE_WORK).putExtra("share_content", "My new style");
		AfterPublishWorkActivity after = launch(intent);
		after.findViewById(R.id.activity_navigation_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lyt_qq).performClick();
		Intent send = shared(after, "QQ");
		// The subject names the logged-in account.
		assertEquals(after.getString(R.string.welcome_to_browse_someone_work, "Mia"), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the share_content extra, a newline, then the work's detail URL.
		assertEquals("My new style\n" + work.detail_url, send.getStringExtra(Intent.EXTRA_TEXT));
		// main_photo is a relative path, and the stream carries it as a full server URL.
		assertEquals(Uri.parse(server.fileUrl() + "img/banner1.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** what the share stand-in was handed: the chooser it started for the platform wraps it */
	static Intent shared(android.app.Activity from, String platform) {
		// next gives the intent that from started; it must be a chooser whose title names the
		// platform.
		Intent chooser = next(from);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(platform, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
