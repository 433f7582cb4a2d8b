/*
 * Image-only bottom tab bar: each tab inflates the bottom item layout and binds only its
 * ImageView. It is meant to be filled through the drawTabBar overload that takes image resource
 * ids. Selection adds nothing beyond the selected state the base class sets on the tab view.
 */
package com.telnovan.view.tabbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnovan.sword.R;

public class BottomTabbar extends TabBar {

	public BottomTabbar(Activity context, ViewGroup parent) {
		this(context, parent, null);
	}

	public BottomTabbar(Activity context, ViewGroup parent, CallBack cb) {
		super(context, parent, cb);
	}

	@Override
	protected void buildViewHolder(View convertView, ViewHolder item) {
		item.imageView = (ImageView) convertView.findViewById(R.id.tabbar_item_imageview);
	}

	@Override
	protected int getTabLayout() {
		return R.layout.bottom_tabbar_item;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void selectedChange(ViewHolder holder, boolean isSelected) {
	}
}
