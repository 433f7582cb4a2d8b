/* Stand-in for the UMeng share SDK: the share controller UMServiceFactory hands out. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {
	SocializeConfig getConfig();

	void setShareMedia(BaseShareContent content);

	/**
	 * Shares the content last given to setShareMedia to the platform; the listener may be null.
	 */
	void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
