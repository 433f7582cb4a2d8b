/*
 * Collects share content through setters and posts it to one platform at a time through the social
 * SDK's controller. The constructor gets the controller for the shared descriptor and registers
 * two WeChat handlers, one for friends and one marked for the circle, so both targets exist before
 * any share. The setters only store fields. Each platform method creates a fresh content object of
 * that platform's type, and share copies the stored fields into it, so all content must be set
 * before a platform method is called.
 */
package com.telnovan.util;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.SelfUMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享. The setters collect the content; each platform method posts it to that platform.
 */
public class UmShareUtils {

	/** Same descriptor BaseActivity and RootActivity use to route SSO results */
	private static final String DESCRIPTOR = "com.umeng.share";
	/** WeChat placeholders, as in WXEntryActivity */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	private Activity activity;
	private UMSocialService mController;
	private String content;
	private String title;
	private String link;
	private UMImage umImage;
	private boolean isOnlyImage;

	public UmShareUtils(Activity activity) {
		this.activity = activity;
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		// 微信好友
		new SelfUMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
		// 微信朋友圈
		SelfUMWXHandler circleHandler = new SelfUMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
		// Marks this second handler as the circle target; without it both registered handlers
		// would post to friends.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setUmImage(UMImage umImage) {
		this.umImage = umImage;
	}

	/**
	 * true: 只分享图片, 不带标题和链接
	 */
	public void setOnlyImage(boolean isOnlyImage) {
		this.isOnlyImage = isOnlyImage;
	}

	public void weixinFriend() {
		share(SHARE_MEDIA.WEIXIN, new WeiXinShareContent());
	}

	public void weixinFriendCircle() {
		share(SHARE_MEDIA.WEIXIN_CIRCLE, new CircleShareContent());
	}

	public void qq() {
		share(SHARE_MEDIA.QQ, new QQShareContent());
	}

	public void qzone() {
		share(SHARE_MEDIA.QZONE, new QZoneShareContent());
	}

	public void weibo() {
		share(SHARE_MEDIA.SINA, new SinaShareContent());
	}

	private void share(SHARE_MEDIA platform, BaseShareContent shareContent) {
		shareContent.setShareContent(content);
		shareContent.setShareImage(umImage);
		// The text and the image are always copied; with isOnlyImage set, the title and target URL
		// stay unset on the new content object.
		if (!isOnlyImage) {
			shareContent.setTitle(title);
			shareContent.setTargetUrl(link);
		}
		// The content is set on the shared controller just before posting, so each call replaces
		// the previous platform's content; the null listener means no result callback.
		mController.setShareMedia(shareContent);
		mController.postShare(activity, platform, null);
	}
}
