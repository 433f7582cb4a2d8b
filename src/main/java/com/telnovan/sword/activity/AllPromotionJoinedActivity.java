/*
 * Shows the promotions the user has joined, using a PromotionJoinedFragment looked up in
 * onCreateView. onIntent calls sendData with 0 on the fragment, and tapping the navigation title
 * scrolls the list back to the top.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.fragment.PromotionJoinedFragment;

public class AllPromotionJoinedActivity extends BaseActivity {

	private PromotionJoinedFragment fragment;

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, AllPromotionJoinedActivity.class);
		startActivity(context, intent);
	}

	@Override
	protected void buildNavigationTitle(TextView textTitle) {
		super.buildNavigationTitle(textTitle);
		textTitle.setText(R.string.joined_activities);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_navigation_title:
			// Title taps are handled here instead of being passed to BaseActivity.
			fragment.scrollToTop();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.all_promotion_joined_layout);
		fragment = (PromotionJoinedFragment) findFragmentById(R.id.promotion_joined_fragment);
	}

	@Override
	protected void onIntent(Intent intent) {
		// Relies on onCreateView having set fragment before this runs; otherwise this call would
		// throw.
		fragment.sendData(0);
	}

}
