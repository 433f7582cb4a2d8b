/* Stand-in for the UMeng share SDK: base of the per-platform login (SSO) handlers. A handler that
 * starts an activity for a result gets that result back through authorizeCallBack, found by its
 * request code. */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	protected Context mContext;

	protected UMSsoHandler(Context context) {
		mContext = context;
	}

	public abstract int getRequestCode();

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);

	/**
	 * Whether the platform's callback activity is in the app.
	 */
	protected boolean haveCallback(Context context) {
		return false;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}
}
