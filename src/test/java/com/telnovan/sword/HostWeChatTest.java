package com.telnovan.sword;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telnovan.sword.extend.wxapi.WXEntryActivity;
import com.telnovan.sword.extend.wxapi.WXPayEntryActivity;
import com.telnovan.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G4: WeChat's sign-in result is traded for the openid, which is kept; a pay result closes the pay screen. */
public class HostWeChatTest extends AppTest {

	@Test
	public void signInKeepsOpenidAndPayResultFinishes() throws Exception {
		// WeChat's token service is not rebuilt: a page of the server replacement answers as it would
		Field tokenUrl = WXEntryActivity.class.getDeclaredField("WX_ACCESS_TOKEN_URL");
		tokenUrl.setAccessible(true);
		tokenUrl.set(null, server.fileUrl() + "page/wx_access_token.json");
		Application app = RuntimeEnvironment.getApplication();

		Intent signIn = new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, WXAPIFactory.TYPE_SENDAUTH)
				.putExtra(WXAPIFactory.EXTRA_CODE, "stub_code");
		WXEntryActivity entry = launch(signIn);
		waitFor(entry::isFinishing);
		assertEquals("stub_openid", Utils.getShareString(WXEntryActivity.WX_OPENID_KEY));

		Intent cancelled = new Intent(app, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, WXAPIFactory.TYPE_PAY)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2);
		WXPayEntryActivity pay = launch(cancelled);
		assertTrue(pay.isFinishing());
	}
}
