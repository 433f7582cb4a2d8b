/* Stand-in for the UMeng share SDK: what one platform is sent (text, title, link, image). */
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public abstract class BaseShareContent {
	private String content;
	private String title;
	private String targetUrl;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	/**
	 * An Intent.ACTION_SEND with the title as subject, the content and link as text, one per line,
	 * and the image, if any, as stream.
	 */
	public Intent toSendIntent(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		StringBuilder text = new StringBuilder();
		for (String line : new String[]{content, targetUrl}) {
			if (!TextUtils.isEmpty(line)) {
				text.append(text.length() > 0 ? "\n" : "").append(line);
			}
		}
		if (!TextUtils.isEmpty(title)) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		Uri stream = image == null ? null : image.toUri(context);
		if (stream != null) {
			send.putExtra(Intent.EXTRA_STREAM, stream);
			send.setType("image/*");
		} else {
			send.setType("text/plain");
		}
		return send;
	}
}
