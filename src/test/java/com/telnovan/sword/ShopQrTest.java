/*
 * Checks the store's QR code screen, reached from the spread dialog. It shows a code image whose
 * decoded text must be the store link, saves that image to the gallery, and opens a reduced share
 * dialog. ShadowImagesMedia is applied to this test only, through @Config, so saving runs and can
 * be checked through the content resolver's recorded inserts and the last media-scan broadcast.
 * decodeQr reads the server's uploaded PNG with ImageIO and decodes it with ZXing.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnovan.config.Directory;
import com.telnovan.sword.activity.QrcodeShareActivity;
import com.telnovan.util.ImageLoadUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B5 the store's QR code: shown, saved to the gallery, forwarded. A class of its own: the image
 * loader keeps the disk cache of the first test that starts it in a JVM.
 */
public class ShopQrTest extends ShopTest {

	@Test
	@Config(shadows = ShopQrTest.ShadowImagesMedia.class)
	public void qrCodeOfStoreLinkSavedAndForwarded() throws Exception {
		openHome("13800000001");
		String link = server.fileUrl() + "page/shop.html?shop_id=1";
		home(R.id.tv_spread).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lyt_qrcode).performClick();
		QrcodeShareActivity qr = follow(root, QrcodeShareActivity.class);
		assertEquals(root.getString(R.string.scan_the_qrcode_blow_to_visit_my_win_store), text(qr, R.id.tv_title));
		assertEquals("Lily", text(qr, R.id.tv_name));
		View code = qr.findViewById(R.id.iv_qrcode);
		// Waits until the code view has a path and the image's cached copy is non-empty, so the
		// code has been fetched before saving and decoding.
		waitFor(() -> code.getTag(R.id.final_image_key) != null
				&& ImageLoadUtil.getCachedFile(Directory.photo, (String) code.getTag(R.id.final_image_key)).length() > 0);
		// The server's uploaded image must decode to the store's link for shop 1.
		assertEquals(link, decodeQr(new File(server.uploads, (String) code.getTag(R.id.final_image_key))));

		qr.findViewById(R.id.lyt_save).performClick();
		assertEquals("二维码保存成功", toast());
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(qr.getContentResolver()).getInsertStatements();
		// Only the newest insert is checked: it must target the external images table with a .jpg
		// display name.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
		assertTrue(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast must be a media-scanner request.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

		qr.findViewById(R.id.lyt_forward).performClick();
		Dialog forward = ShadowDialog.getLatestDialog();
		// Unlike the store share, the forward dialog hides the second share row and the URL.
		assertEquals(View.GONE, forward.findViewById(R.id.lyt_second_share).getVisibility());
		assertEquals(View.GONE, forward.findViewById(R.id.tv_share_url).getVisibility());
		forward.findViewById(R.id.lyt_wechat_timeline).performClick();
		// shared unwraps the chooser that was started for the WeChat moments platform.
		Intent send = ShopShareTest.shared(qr, "WEIXIN_CIRCLE");
		// The forwarded intent has no subject, carries the invitation text, and has an image MIME
		// type.
		assertNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(qr.getString(R.string.here_to_live_together_with_artisan), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/*", send.getType());
	}

	/**
	 * Robolectric's legacy graphics cannot decode a file through ImageDecoder, which
	 * MediaStore.Images.Media.insertImage(resolver, path, ...) uses; this decodes the file with
	 * BitmapFactory and hands it to the platform's insertImage(resolver, bitmap, ...) instead.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class ShadowImagesMedia {
		@Implementation
		protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
			// Decodes the file to a bitmap and calls the bitmap overload, which returns the
			// inserted row's URI string as the path overload does.
			return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), name, description);
		}
	}

	/**
	 * Reads the PNG's pixels as ARGB ints, one row per image width, thresholds them with
	 * HybridBinarizer and returns the decoded text; QRCodeReader throws if no code is found.
	 */
	private static String decodeQr(File png) throws Exception {
		BufferedImage image = ImageIO.read(png);
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
