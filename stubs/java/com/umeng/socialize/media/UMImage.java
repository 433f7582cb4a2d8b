/* Stand-in for the UMeng share SDK: an image to share, from a Bitmap, a File or a URL. Nothing is
 * read or written when it is made; a Bitmap is copied, since the caller's may be reused. When a
 * share is posted the image becomes a Uri: the Bitmap saved as a PNG in the app's cache
 * directory, the File if it exists (otherwise no image), or the URL as it is. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
	private Bitmap bitmap;
	private File file;
	private String url;

	public UMImage(Context context, Bitmap bitmap) {
		if (bitmap != null) {
			this.bitmap = bitmap.copy(bitmap.getConfig(), false);
		}
	}

	public UMImage(Context context, File file) {
		this.file = file;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}

	/**
	 * null when there is no image to send.
	 */
	Uri toUri(Context context) {
		if (bitmap != null) {
			File png = new File(context.getCacheDir(), "umeng_share_image.png");
			try {
				FileOutputStream out = new FileOutputStream(png);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				return null;
			}
			return Uri.fromFile(png);
		}
		if (file != null) {
			return file.exists() ? Uri.fromFile(file) : null;
		}
		return url == null ? null : Uri.parse(url);
	}
}
