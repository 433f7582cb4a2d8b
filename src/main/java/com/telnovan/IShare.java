/*
 * Setters that collect share content (text, title, link, and an image given as a bitmap, a file or
 * a URL) before it is posted.
 */
package com.telnovan;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 分享内容设置接口
 */
public interface IShare {

	void setContent(String content);

	void setTitle(String title);

	void setLink(String link);

	void setShareImage(Bitmap bitmap);

	void setShareImage(File file);

	void setShareImage(String imageUrl);

	/**
	 * true: 只分享图片, 不带标题和链接
	 */
	void setOnlyImage(boolean isOnlyImage);
}
