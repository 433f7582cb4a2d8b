/* Stand-in for the WeChat SDK: no WeChat app is talked to. registerApp only keeps the app id
 * (REGISTERED_APP_ID). handleIntent reads a result from the intent's extras, as WeChat would put
 * it there when starting the app's entry activity, and hands it to the handler at once on the
 * calling thread:
 *   EXTRA_TYPE      int, required: TYPE_SENDAUTH (1) gives a SendAuth.Resp, any other value
 *                   (e.g. TYPE_PAY, 5) a plain BaseResp of that type. Without it handleIntent
 *                   returns false and calls nothing.
 *   EXTRA_ERR_CODE  int, default 0 (success); -2 is "cancelled by the user".
 *   EXTRA_ERR_STR   String, optional.
 *   EXTRA_CODE, EXTRA_STATE  Strings, SendAuth only. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String EXTRA_TYPE = "stub_wx_type";
	public static final String EXTRA_ERR_CODE = "stub_wx_err_code";
	public static final String EXTRA_ERR_STR = "stub_wx_err_str";
	public static final String EXTRA_CODE = "stub_wx_code";
	public static final String EXTRA_STATE = "stub_wx_state";
	public static final int TYPE_SENDAUTH = SendAuth.TYPE;
	public static final int TYPE_PAY = 5;

	/**
	 * The id last passed to registerApp, null until then.
	 */
	public static volatile String REGISTERED_APP_ID;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	private static class Api implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			REGISTERED_APP_ID = appId;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null || !extras.containsKey(EXTRA_TYPE)) {
				return false;
			}
			final int type = extras.getInt(EXTRA_TYPE);
			BaseResp resp;
			if (type == TYPE_SENDAUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = extras.getString(EXTRA_CODE);
				auth.state = extras.getString(EXTRA_STATE);
				resp = auth;
			} else {
				resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
			}
			resp.errCode = extras.getInt(EXTRA_ERR_CODE, 0);
			resp.errStr = extras.getString(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
