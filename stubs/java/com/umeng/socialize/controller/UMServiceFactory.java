/* Stand-in for the UMeng share SDK: no platform app or server is reached. postShare hands the
 * content to Android's share sheet instead: it starts, from the activity, a chooser
 * (Intent.createChooser, titled with the platform's name) around an Intent.ACTION_SEND carrying
 * EXTRA_SUBJECT = title, EXTRA_TEXT = content and link, one per line, and, when an image is given,
 * EXTRA_STREAM = its Uri with type "image/*" (otherwise "text/plain"). The listener then hears
 * onStart and onComplete(platform, 200). One controller per descriptor. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new Service();
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	private static class Service implements UMSocialService {
		private BaseShareContent content;

		@Override
		public SocializeConfig getConfig() {
			return SocializeConfig.getSocializeConfig();
		}

		@Override
		public void setShareMedia(BaseShareContent content) {
			this.content = content;
		}

		@Override
		public void postShare(Activity activity, SHARE_MEDIA platform,
				SocializeListeners.SnsPostListener listener) {
			if (listener != null) {
				listener.onStart();
			}
			Intent send = content.toSendIntent(activity);
			activity.startActivity(Intent.createChooser(send, platform.name()));
			if (listener != null) {
				listener.onComplete(platform, SocializeListeners.SnsPostListener.SUCCESS);
			}
		}
	}
}
