/*
 * Shows the about screen with a welcome tip, the app version and an about text, plus a share label
 * in the navigation bar. Tapping the tip copies a fixed string to the clipboard, and tapping the
 * right navigation area opens a share dialog filled from the app config. Every other click is
 * passed to BaseActivity.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.ShareAppDialog;
import com.telnovan.sword.data.response.GetConfig;
import com.telnovan.sword.model.AppConfigManager;
import com.telnovan.util.ApkUtils;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

public class AboutUsActivity extends BaseActivity {

	private TextView tvWelcomeTips;
	private TextView tvVersion;
	/**
	 * Created on the first share and reused afterwards, so a config change made later does not
	 * reach a dialog that has already been built.
	 */
	private ShareAppDialog shareDialog;

	private void copyText() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("gztopvogue", "gztopvogue");
		clipboard.setPrimaryClip(clip);
		ToastUtil.showShortToastBottom(R.string.has_copy_to_clipboard);
	}

	private void showShareAppDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareAppDialog(this);
			// Expects the config and its share_soft section to be loaded by this time; a null here
			// would make the first share fail.
			GetConfig config = AppConfigManager.getInstance().getConfig();
			shareDialog.setTitle(config.share_soft.title);
			shareDialog.setContent(config.share_soft.content);
			shareDialog.setLink(config.share_soft.url);
		}
		shareDialog.show();
	}

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		startActivity(context, intent);
	}

	@Override
	protected void buildNavigationRight(LinearLayout layout) {
		super.buildNavigationRight(layout);
		TextView textView = new TextView(this);
		textView.setText(R.string.share_app);
		textView.setTextColor(res.getColor(R.color.c_3f3f3f));
		// The size is set in pixels because getDimension already returns a pixel value.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
		int padding = (int) res.getDimension(R.dimen.d16);
		textView.setPadding(padding, 0, padding, 0);
		layout.addView(textView);
	}

	@Override
	protected void buildNavigationTitle(TextView textTitle) {
		super.buildNavigationTitle(textTitle);
		textTitle.setText(R.string.about_us);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_tips:
			copyText();
			break;

		// Clicks on the right navigation area that holds the share label added in
		// buildNavigationRight.
		case R.id.activity_navigation_right:
			showShareAppDialog();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.about_us_layout);

		tvWelcomeTips = (TextView) findViewById(R.id.welcome_tips);
		tvWelcomeTips.setOnClickListener(this);
		// Highlights the same string that copyText puts on the clipboard, marking which text the
		// tap copies.
		Utils.changeColor(tvWelcomeTips, "gztopvogue", R.color.c_6daedb);

		tvVersion = (TextView) findViewById(R.id.version);
		tvVersion.setText("v" + ApkUtils.getVersionName());

		TextView tv_about_us_tips = (TextView) findViewById(R.id.tv_about_us_tips);
		// Each placeholder token in the resource text is replaced by two full-width spaces, giving
		// the paragraphs their indentation.
		tv_about_us_tips.setText(res.getString(R.string.about_us_tips).replaceAll("空格", "　　"));
	}

	@Override
	protected void onIntent(Intent intent) {

	}
}
