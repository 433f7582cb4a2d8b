/*
 * Shows visit and order statistics as two DataCenterFragment pages in a ViewPager under a rounded
 * tab bar. A clicked row opens StatictisDetailActivity. onCreateView draws the two labels and
 * binds the pager. onIntent then selects tab 0 and adds the fragments, so it relies on tabBar
 * already being built. Each fragment reports row clicks back through the delegate method.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.DataCenterRowItem;
import com.telnovan.sword.fragment.DataCenterFragment;
import com.telnovan.view.tabbar.RoundAngleTabBarWhiteAndOrange;

public class DataCenterActivity extends BaseActivity implements DataCenterFragment.DataCenterFragmentDelegate
{

	private DataCenterFragment visitFragment;
	private DataCenterFragment orderFragment;
	private ViewPager viewPager;
	private RoundAngleTabBarWhiteAndOrange tabBar;

	@Override
	protected void onIntent(Intent intent)
	{
		tabBar.selectedItem(0);
		addFragment();
	}

	private void addFragment()
	{
		// Both pages take this activity as their delegate. The second argument sets each page's
		// type, and the pages are added in label order: visit first, then order.
		visitFragment = new DataCenterFragment(this, 0);
		orderFragment = new DataCenterFragment(this, 1);
		tabBar.addFragment(visitFragment);
		tabBar.addFragment(orderFragment);
	}

	public static void startActivity(Activity activity)
	{
		startActivity(activity, new Intent(activity, DataCenterActivity.class));
	}

	@Override
	protected void onCreateView()
	{
		setContentViewBase(R.layout.data_center_activity);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LinearLayout parentNode = (LinearLayout) findViewById(R.id.lyt_tabbar_content);
		tabBar = new RoundAngleTabBarWhiteAndOrange(this, parentNode);
		// The labels must be drawn in the same order that addFragment adds the pages.
		tabBar.drawTabBar(new String[]{getString(R.string.visit_statistic), getString(R.string.order_statistic)});
		tabBar.setViewPager(viewPager, fragmentManager);
	}

	@Override
	public void dataCenterFragmentOnItemClick(DataCenterFragment fragment, DataCenterRowItem item)
	{
		// The detail type is 0 only for the visit fragment. Any other fragment gives 1. The type is
		// asked of the fragment, as one the system made again is not visitFragment.
		StatictisDetailActivity.startActivity(this, item, fragment.getType() == DataCenterFragment.DATA_CENTER_TYPE_VISIT ? 0 : 1);
	}

	@Override
	protected void buildNavigationTitle(TextView titleText)
	{
		super.buildNavigationTitle(titleText);
		titleText.setText(R.string.data_center);
	}
}
