/*
 * Title tabs with an underline. Selecting a tab switches its title to one colour resource and
 * shows its bottom line. Deselecting switches to the other colour and hides the line. It keeps the
 * activity to resolve those colours.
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
public class TabBarWhiteAndOrange extends TabBar {

	private Activity activity;

	public TabBarWhiteAndOrange(Activity context, ViewGroup parent) {
		this(context, parent, null);
	}

	public TabBarWhiteAndOrange(Activity context, ViewGroup parent, CallBack cb) {
		super(context, parent, cb);
		activity = context;
	}

	@Override
	protected void buildViewHolder(View convertView, TabBar.ViewHolder item) {
		// The cast holds because getViewHolder returns this class's holder, which adds bottomLine.
		ViewHolder holder = (ViewHolder) item;
		holder.titleView = (TextView) convertView.findViewById(R.id.same_city_title);
		holder.bottomLine = convertView.findViewById(R.id.bottom_line);
	}

	@Override
	protected int getTabLayout() {
		return R.layout.tab_round_fff_ffa55c_item;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void selectedChange(TabBar.ViewHolder holder, boolean isSelected) {
		// Runs with false for the previously selected tab before running with true for the newly
		// selected one.
		ViewHolder viewHolder = (ViewHolder) holder;
		if (isSelected) {
			viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.c_ffa55c));
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.c_3f3f3f));

			viewHolder.bottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the bottom line view that selectedChange shows or hides.
	 */
	private class ViewHolder extends TabBar.ViewHolder {
		public View bottomLine;
	}
}
