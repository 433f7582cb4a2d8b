/*
 * Shows two comment lists as swipeable pages behind a two-tab bar in the navigation title.
 * buildNavigationTitleLayout creates the TitleTabBar and draws its two titles. onCreateView then
 * links the ViewPager, adds one CommentFragment per tab and selects the first. onCreateView
 * dereferences tabBar, so the title layout must be built before it runs.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.fragment.CommentFragment;
import com.telnovan.view.tabbar.TitleTabBar;

public class ServiceAndCommodityCommentActivity extends BaseActivity {
	private TitleTabBar tabBar;
	private ViewPager viewPager;
	private CommentFragment serviceComment;
	private CommentFragment commodityComment;

	/**
	 * Fragments are added in the same order as the titles drawn in buildNavigationTitleLayout.
	 * sendData gives each instance its own argument: 0 for the first and 1 for the second.
	 */
	private void addFragment() {
		serviceComment = new CommentFragment();
		tabBar.addFragment(serviceComment);
		serviceComment.sendData(0);

		commodityComment = new CommentFragment();
		tabBar.addFragment(commodityComment);
		commodityComment.sendData(1);
	}

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, ServiceAndCommodityCommentActivity.class);
		startActivity(context, intent);
	}

	@Override
	protected void buildNavigationTitleLayout(RelativeLayout navigationTitleLayout) {
		// Clears any default title views so only the tab bar row is shown.
		navigationTitleLayout.removeAllViews();
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.h_linearlayout, navigationTitleLayout, false);
		navigationTitleLayout.addView(linearLayout);
		linearLayout.setPadding((int) res.getDimension(R.dimen.d40), 0, (int) res.getDimension(R.dimen.d40), 0);

		tabBar = new TitleTabBar(this, linearLayout);
		String[] arr = { getString(R.string.service_reserve_comment), getString(R.string.commodity_order_comment) };
		tabBar.drawTabBar(arr);
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.viewpager);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabBar.setViewPager(viewPager, fragmentManager);

		addFragment();

		tabBar.selectedItem(0);
	}

	@Override
	protected void onIntent(Intent intent) {
	}

	
}
