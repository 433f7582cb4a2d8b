/*
 * Handles WeChat SDK payment callbacks: the intent given at creation and each new intent go to
 * handleIntent, which reports to onResp. Any nonzero errCode finishes the activity, while 0 leaves
 * it open. A server success or error callback also finishes it.
 */
package com.telnovan.sword.extend.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telnovan.ServerTask;
import com.telnovan.activity.SuperActivity;
import com.telnovan.config.Action;

public class WXPayEntryActivity extends SuperActivity implements IWXAPIEventHandler,ServerTask.CallBack{
	private IWXAPI api;
    private Long orderId;
	@Override
	protected void onCreateView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onIntent(Intent intent) {
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes -1 and -2 close the activity just like any other nonzero code.
		switch (resp.errCode) {
		case 0:
			break;
		case -1:
			finish();
		case -2:
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	@Override
	public void onServerError(Action action, long id,
			Object... customData) {
		finish();
	}
	@Override
	public void onServerSuccess(Action action, Object model, long id,
			Object... customData) {
			finish();
	}
}
