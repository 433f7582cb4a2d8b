/*
 * Segmented title tab bar whose tabs get a left-rounded, right-rounded or square background by
 * position. It also records the index of the selected tab, or -1 when no tab is selected.
 */
package com.telnovan.view.tabbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovan.sword.R;

/**
 * 包含选择的标签标题, 参数 String[].
 *
 * @see TabBar
 */
public class RoundAngleTabBarWhiteAndOrange extends TabBar {

	/**
	 * Index of the selected tab: -1 before any selection and again after the selected tab is
	 * toggled off.
	 */
	private int selectIndex = -1;

	public RoundAngleTabBarWhiteAndOrange(Activity context, ViewGroup parent) {
		this(context, parent, null);
	}

	public RoundAngleTabBarWhiteAndOrange(Activity context, ViewGroup parent, CallBack cb) {
		super(context, parent, cb);
	}

	@Override
	protected void buildViewHolder(View convertView, ViewHolder item) {
		item.titleView = (TextView) convertView.findViewById(R.id.title);
		// Relies on idx and the static count already being set by drawTabBar. With 3 tabs, idx 0
		// gets the left shape, idx 2 the right and idx 1 the centre. A single tab takes the left
		// shape because the first test wins.
		if (item.idx == 0) {
			convertView.setBackgroundResource(R.drawable.shape_rect_left_round_14_d_ffffff_fps_ffa55c_selector);
		} else if (item.idx + 1 == ViewHolder.count) {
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
	protected void selectedChange(ViewHolder holder, boolean isSelected) {
		// The base class deselects the old tab before selecting the new one, so after a switch
		// this ends as the new index.
		if (isSelected) {
			selectIndex = holder.idx;
		} else {
			selectIndex = -1;
		}
	}
}
