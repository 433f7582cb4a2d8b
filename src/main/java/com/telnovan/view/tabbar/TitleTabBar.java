/*
 * Plain title tabs separated by a right-hand divider. Selection is shown only by setting the title
 * view's selected state.
 */
package com.telnovan.view.tabbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovan.sword.R;

/**
 * 包含选择的标签标题, 参数 String[]
 *
 * @see TabBar
 */
public class TitleTabBar extends TabBar {

	public TitleTabBar(Activity context, ViewGroup parent) {
		this(context, parent, null);
	}

	public TitleTabBar(Activity context, ViewGroup parent, CallBack cb) {
		super(context, parent, cb);
	}

	@Override
	protected void buildViewHolder(View convertView, ViewHolder item) {
		item.titleView = (TextView) convertView.findViewById(R.id.title);
		// The last tab (idx equal to count minus one) hides its divider; with 3 tabs, only idx 2
		// does.
		if (item.idx+1==ViewHolder.count) {
			convertView.findViewById(R.id.right_line).setVisibility(View.GONE);
		}
	}

	@Override
	protected int getTabLayout() {
		return R.layout.tab_title_layout;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void selectedChange(ViewHolder holder, boolean isSelected) {
		// The base class has already set the tab view itself selected; this also marks the title
		// view.
		holder.titleView.setSelected(isSelected);
	}
}
