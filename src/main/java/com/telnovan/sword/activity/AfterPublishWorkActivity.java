/*
 * Previews a just-published item in a WebViewFragment and offers sharing and navigation from
 * there. startActivity packs the work, title, share text and preview type into the intent, and
 * onIntent reads them back and loads the work's detail_url into the fragment found in
 * onCreateView, so onCreateView must run first. The share action builds a dialog once, with its
 * title chosen by preview type, and shows it. The two bottom buttons open the home screen or
 * content management.
 */
package com.telnovan.sword.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.ShareAppDialog;
import com.telnovan.sword.data.response.SaveArtisanWorks;
import com.telnovan.sword.fragment.WebViewFragment;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;

@SuppressLint("SetJavaScriptEnabled")
public class AfterPublishWorkActivity extends BaseActivity {

	private static final String kPreviewType = "preview_type";
	private static final String kSaveArtisanWork = "save_artisan_work";
	private static final String kShareContent = "share_content";
	/**
	 * Preview types given to startActivity; they pick the share title, and 0 is also the fallback
	 * when the extra is missing.
	 */
	public static final int KPREVIEW_TYPE_WORK = 0;
	public static final int KPREVIEW_TYPE_IMAGE_TEXT = 1;
	public static final int KPREVIEW_TYPE_PRODUCT_RECOMMEND = 2;
	private static final String kTitleKey = "webview_title";
	WebViewFragment webviewFragment;
	private int previewType;
	private String shareContent;
	private SaveArtisanWorks work;
	private ShareAppDialog shareDialog;

	private void loadURL() {
		webviewFragment.loadURL(work.detail_url);
	}

	private void share() {
		// Built once per activity, so preview type, share text and work are read only at this
		// first share.
		if (shareDialog == null) {
			shareDialog = new ShareAppDialog(this);
			String name = LoginModel.getInstance().getCurrentAccount().account_name;
			switch (previewType) {
			case KPREVIEW_TYPE_WORK:
				shareDialog.setTitle(String.format(res.getString(R.string.welcome_to_browse_someone_work), name));
				break;
			case KPREVIEW_TYPE_IMAGE_TEXT:
				shareDialog.setTitle(String.format(res.getString(R.string.xxx_is_share_his_dynamic), name));
				break;
			case KPREVIEW_TYPE_PRODUCT_RECOMMEND:
				shareDialog.setTitle(String.format(res.getString(R.string.xxx_share_you_a_good_product), name));
				break;
			// An unknown type leaves the dialog title unset.
			default:
				break;
			}
			// A null or empty share text falls back to the generic hurry_to_look_up string.
			if (TextUtils.isEmpty(shareContent)) {
				shareDialog.setContent(res.getString(R.string.hurry_to_look_up));
			} else {
				shareDialog.setContent(shareContent);
			}
			// The image goes through ImageLoadUtil.getCompleteURL, while the link uses detail_url
			// as stored.
			shareDialog.setShareImage(ImageLoadUtil.getCompleteURL(work.main_photo));
			shareDialog.setLink(work.detail_url);
		}
		shareDialog.show();
	}

	public static void startActivity(Activity activity, SaveArtisanWorks data, String title, String shareContent, int type) {
		Intent intent = new Intent(activity, AfterPublishWorkActivity.class);
		intent.putExtra(kSaveArtisanWork, data);
		intent.putExtra(kTitleKey, title);
		intent.putExtra(kPreviewType, type);
		intent.putExtra(kShareContent, shareContent);
		startActivity(activity, intent);
	}

	/**
	 * Back only finishes this screen.
	 */
	protected void back() {
		finish();
	}

	@Override
	protected void buildNavigationRight(LinearLayout layoutRight) {
		layoutRight.setBackgroundColor(Color.WHITE);
		layoutRight.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11),
				res.getDimensionPixelOffset(R.dimen.d11));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				res.getDimensionPixelOffset(R.dimen.d18));
		TextView tvRightTitle = new TextView(this);
		// The label reuses the id_arrow_left id; duplicating the parent state lets the selector
		// colour follow the pressed state of layoutRight, which takes the clicks.
		tvRightTitle.setId(R.id.id_arrow_left);
		tvRightTitle.setDuplicateParentStateEnabled(true);
		tvRightTitle.setLayoutParams(layoutParams);
		tvRightTitle.setText(R.string.share);
		tvRightTitle.setTextColor(res.getColorStateList(R.color.text_d_3f3f3f_fps_878787_selector));
		layoutRight.addView(tvRightTitle);
		// The whole container is the click target; onClick handles it under the
		// activity_navigation_right id.
		layoutRight.setOnClickListener(this);
	}

	@Override
	protected void buildNavigationTitle(TextView textTitle) {
		textTitle.setText(getIntent().getStringExtra(kTitleKey));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback_homepage:
			UMStatisticEvent.onEvent(this, "publish_pre_home");
			RootActivity.startActivity(this);
			break;
		case R.id.tv_content_manager:
			UMStatisticEvent.onEvent(this, "publish_pre_contentm");
			ContentManageActivity.startActivity(this);
			break;
		case R.id.activity_navigation_right:
			UMStatisticEvent.onEvent(this, "publish_pre_share");
			share();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.after_publish_work_activity);
		webviewFragment = (WebViewFragment) findFragmentById(R.id.webview_fragment);
		findViewById(R.id.tv_goback_homepage).setOnClickListener(this);
		findViewById(R.id.tv_content_manager).setOnClickListener(this);
	}

	@Override
	protected void onIntent(Intent intent) {
		// Must be set before loadURL, which reads work.detail_url; a missing extra makes loadURL
		// fail.
		work = (SaveArtisanWorks) intent.getSerializableExtra(kSaveArtisanWork);
		previewType = intent.getIntExtra(kPreviewType, 0);
		shareContent = intent.getStringExtra(kShareContent);
		loadURL();

	}
}
