/*
 * Batch management screen that hosts a MyCommodityListFragment from its layout and forwards to it.
 * Tapping the title scrolls the fragment's list to the top, and onIntent asks it for data with
 * sendData(0).
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.fragment.MyCommodityListFragment;

/**
 * 商品批量管理
 * 
 */
public class CommodityBatchManageActivity extends BaseActivity {
	
    private MyCommodityListFragment fragment;
	
	@Override
	protected void buildNavigationTitle(TextView tvTitle) {
		super.buildNavigationTitle(tvTitle);
		tvTitle.setText(R.string.batch_manage);
	}
	
	/**
	 * 入口
	 */
	public static void startActivity(final Activity activity){
		startActivity(activity, new Intent(activity, CommodityBatchManageActivity.class));
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.commodity_batch_manage_layout);
		// onClick and onIntent use this reference, so the layout must contain a fragment with this
		// id.
		fragment = (MyCommodityListFragment)findFragmentById(R.id.myCommodityListFragment);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_navigation_title:
			fragment.scrollToTop();
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onIntent(Intent intent) {
		fragment.sendData(0);
	}
}
