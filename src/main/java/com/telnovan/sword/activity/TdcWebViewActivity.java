/*
 * Hosts a WebViewFragment for a page given by the caller. startActivity puts the URL and title
 * into the intent extras; onIntent reads the URL and loads it in the fragment, and the navigation
 * title reads the title from the launching intent.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.fragment.WebViewFragment;

public class TdcWebViewActivity extends BaseActivity {

	private final static String kUrlKey = "webview_url";
	private final static String kTitleKey = "webview_title";
	private String url = "";
	WebViewFragment webviewFragment;
	
	 
	public static void startActivity(Activity from, String url, String title) {
		Intent intent = new Intent(from, TdcWebViewActivity.class);
		intent.putExtra(kUrlKey, url);
		intent.putExtra(kTitleKey, title);
		startActivity(from, intent);
	}

	@Override
	protected void onIntent(Intent intent) {
		url = intent.getStringExtra(kUrlKey);
		// Needs webviewFragment to be assigned in onCreateView before this runs, otherwise the
		// call throws.
		webviewFragment.loadURL(url);
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.tdc_webview_activity);
		webviewFragment = (WebViewFragment) findFragmentById(R.id.webview_fragment);
	}
	
	/**
	 * Back closes the activity directly instead of using the base class back handling.
	 */
	@Override
	protected void back() {
		finish();
	}
	@Override
	protected void buildNavigationTitle(TextView tv_nav_title) {
		tv_nav_title.setText(getIntent().getStringExtra(kTitleKey));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
