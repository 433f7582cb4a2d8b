/*
 * Shows a fixed layout with the detail title and no other behaviour.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;

public class UnFinishActivity extends BaseActivity {

	@Override
	protected void onIntent(Intent intent) {
	}

	public static void startActivity(Activity from) {
		Intent intent = new Intent(from, UnFinishActivity.class);
		startActivity(from, intent);
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.unfinish_actvity);
	}

	@Override
	protected void buildNavigationTitle(TextView tv_nav_title) {
		// The base class title is built first and then replaced with the detail string.
		super.buildNavigationTitle(tv_nav_title);
		tv_nav_title.setText(R.string.detail);
	}
}
