/*
 * Shows a screen whose OK button opens RootActivity and finishes this activity, so back navigation
 * does not return to it; isOpenSlidingClose returns false to the base class.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telnovan.activity.SuperActivity;
import com.telnovan.sword.R;

public class TdcLoginActivity extends SuperActivity implements View.OnClickListener{

	@Override
	protected void onIntent(Intent intent) {
	}

	@Override
	protected void onCreateView() {
		setContentView(R.layout.tdc_login_activity);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}
	
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, TdcLoginActivity.class);
		SuperActivity.startActivity(activity, intent);
	}

	@Override
	protected boolean isOpenSlidingClose() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing right after starting RootActivity takes this screen off the back stack.
		case R.id.tv_ok:
			RootActivity.startActivity(this);
			finish();
			break;
		default:
			break;
		}
	}
}
