package com.telnovan.sword;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.telnovan.sword.activity.AboutUsActivity;
import com.telnovan.sword.activity.ContentManageActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.data.dialog.ShareAppDialog;
import com.telnovan.sword.model.AppConfigManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** F8: common/getConfig, read by AppConfigManager, feeds the share-app texts; the home page feeds its agent state. */
public class TradeConfigTest extends TradeTest {

	@Test
	public void configFeedsShareTextsAndAgentState() throws Exception {
		login("13800000001");
		startRoot();
		AppConfigManager config = AppConfigManager.getInstance();
		waitFor(() -> config.getConfig() != null && config.getIsAgent());

		AboutUsActivity about = launch(AboutUsActivity.class);
		about.findViewById(R.id.activity_navigation_right).performClick();
		ShareAppDialog share = (ShareAppDialog) ShadowDialog.getLatestDialog();
		share.findViewById(R.id.lyt_wechat).performClick();
		Intent sent = next(about).getParcelableExtra(Intent.EXTRA_INTENT);
		JsonObject soft = server.store.find("config", "name", "share_soft").getAsJsonObject("value");
		assertEquals(soft.get("title").getAsString(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(soft.get("content").getAsString() + "\nhttp://127.0.0.1:" + server.port() + "/" + soft.get("url").getAsString(),
				sent.getStringExtra(Intent.EXTRA_TEXT));

		// an agent shop gets the goods-recommendation tab among its contents
		ContentManageActivity contents = launch(ContentManageActivity.class);
		assertEquals(3, ((LinearLayout) contents.findViewById(R.id.tabbar)).getChildCount());
	}

	@Test
	public void configLoadFailureIsToldAsNetworkError() throws Exception {
		// a screen is up (the request's progress dialog needs one) when the manager is made, as RootActivity makes it
		launch(AboutUsActivity.class);
		server.stop();
		AppConfigManager config = new AppConfigManager();
		waitForToast("网络错误");
		assertNull(config.getConfig());
	}
}
