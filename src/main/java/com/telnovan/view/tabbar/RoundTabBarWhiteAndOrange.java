/*
 * Segmented title tab bar like the rounded variant, with backgrounds chosen by position (rounded
 * left end, rounded right end, square middle). It creates its own private holder subclass and
 * casts to it when binding. The selected tab index is tracked, or -1 when none.
 */
package com.telnovan.view.tabbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovan.sword.R;

/**
 * 圆角标签
 *
 * @see TabBar
 */
public class RoundTabBarWhiteAndOrange extends TabBar {

	private int selectIndex = -1;

	public RoundTabBarWhiteAndOrange(Activity context, ViewGroup parent) {
		this(context, parent, null);
	}

	public RoundTabBarWhiteAndOrange(Activity context, ViewGroup parent, CallBack cb) {
		super(context, parent, cb);
	}

	@Override
	protected void buildViewHolder(View convertView, TabBar.ViewHolder item) {
		// The cast holds because getViewHolder below always returns this class's holder subclass.
		ViewHolder holder = (ViewHolder) item;
		holder.titleView = (TextView) convertView.findViewById(R.id.title);
		// With count 4, idx 0 gets the left shape, idx 3 the right, and idx 1 and 2 the centre.
		// When count is 1, the first branch gives the lone tab the left shape.
		if (holder.idx == 0) {
			convertView.setBackgroundResource(R.drawable.shape_rect_left_round_14_d_ffffff_fps_ffa55c_selector);
		} else if (holder.idx + 1 == ViewHolder.count) {
			convertView.setBackgroundResource(R.drawable.shape_rect_right_round_14_d_ffffff_fps_ffa55c_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.shape_rect_center_d_ffffff_fps_ffa55c_selector);
		}
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	@Override
	protected int getTabLayout() {
		return R.layout.tab_round_ffffff_ffa55c_item;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void selectedChange(TabBar.ViewHolder holder, boolean isSelected) {
		// The old tab is deselected before the new one is selected, so this drops to -1 and stays
		// there only when a tab is toggled off.
		if (isSelected) {
			selectIndex = holder.idx;
		} else {
			selectIndex = -1;
		}
	}

	/**
	 * Empty subclass that gives the casts in this class a concrete type to match.
	 */
	private class ViewHolder extends TabBar.ViewHolder {

	}
}
