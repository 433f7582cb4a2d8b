/*
 * Base for a row of tabs inflated into a parent ViewGroup and optionally linked to a ViewPager.
 * drawTabBar builds one child per title or image and tags it with a holder that subclasses fill
 * through abstract hooks. A click, or selectedItem by index, deselects the current tab and selects
 * the new one. Selecting shows the delegated view, moves the pager and fires the callback. Page
 * swipes come back through selectedItem, so tabs and pages stay in step.
 */
package com.telnovan.view.tabbar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签的基类
 *
 */
public abstract class TabBar {
	private ViewGroup parent;
	private CallBack cb;
	private String[] titles;
	private View[] views;
	/**
	 * Invoked with the tab index only when a tab becomes selected, never on deselection.
	 */
	public static interface CallBack {
		void onClick(int index);
	}

	public static class ViewHolder {
		public int idx;
		public int tag;
		public ImageView imageView;
		public TextView titleView;
		public View lineView;
		/**
		 * Static, so it is shared by every bar and holds the tab count of the most recently drawn
		 * bar. Subclasses read it in buildViewHolder to spot the last tab.
		 */
		public  static int count;
	}

	protected LayoutInflater inflater;

	public TabBar(Activity context, ViewGroup parent) {
		this(context, parent, null);
	}

	public TabBar(Activity context, ViewGroup parent, CallBack cb) {
		inflater = LayoutInflater.from(context);
		this.parent = parent;
		this.cb = cb;
	}

	/**
	 * A null view is ignored, which is the case on the first selection. The selected view is
	 * disabled so repeat clicks do nothing, unless openTurnOverSelected was called. The subclass
	 * hook runs after index and the pager are updated, and the callback fires last.
	 */
	private void selectedChange(View item, boolean isSelected) {
		if (item != null) {
			ViewHolder holder = (ViewHolder) item.getTag();
			item.setSelected(isSelected);
			selected.setEnabled(!isSelected||isOpenTurnOverSelected);
			if (views != null) {
				if (isSelected) {
					views[holder.idx].setVisibility(View.VISIBLE);
				} else {
					views[holder.idx].setVisibility(View.GONE);
				}
			}
			if (isSelected) {
				index = holder.idx;
				if (mViewPager != null) {
					mViewPager.setCurrentItem(index);
				}
			}
			selectedChange(holder, isSelected);
			if (isSelected && cb != null) {
				cb.onClick(holder.idx);
			}
		}
	}

	private boolean isOpenTurnOverSelected=false;
	private View selected;
	protected abstract void buildViewHolder(View convertView, ViewHolder item);

	public void delegation(View[] view) {
		this.views = view;
	}

	/**
	 * Image-only path: it stores no titles and writes to holder.imageView, so the subclass must
	 * bind an ImageView.
	 */
	public void drawTabBar(int[] tabsImageId) {
		parent.removeAllViews();
		ViewHolder.count=tabsImageId.length;
		for (int i = 0; i < ViewHolder.count; i++) {
			View item = inflater.inflate(getTabLayout(), parent, false);
			parent.addView(item);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedItem(v);
				}
			});
			ViewHolder holder = getViewHolder();
			item.setTag(holder);
			// idx is set before buildViewHolder because subclasses choose backgrounds and dividers
			// from it.
			holder.idx = i;
			buildViewHolder(item, holder);
			holder.imageView.setImageResource(tabsImageId[i]);
		}
	}

	public void drawTabBar(String[] tabs) {
		// Passes a fresh int array of the same length, so every tab's tag is 0.
		drawTabBar(tabs, new int[tabs.length]);
	}

	public void drawTabBar(String[] tabs, int[] tabsImageId) {
		this.titles = tabs;
		parent.removeAllViews();
		ViewHolder.count=tabs.length;
		for (int i = 0; i < ViewHolder.count; i++) {
			View item = inflater.inflate(getTabLayout(), parent, false);
			parent.addView(item);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedItem(v);
				}
			});
			ViewHolder holder = getViewHolder();
			item.setTag(holder);
			holder.idx = i;
			holder.tag = tabsImageId[i];
			buildViewHolder(item, holder);
			holder.titleView.setText(tabs[i] + "");
		}
	}

	protected abstract int getTabLayout();

	protected abstract ViewHolder getViewHolder();

	private int index;

	public void openTurnOverSelected(){
		isOpenTurnOverSelected=true;
	}

	/**
	 * When toggling is on and the selected tab is clicked, it stays deselected and selected is
	 * cleared. Otherwise the view is selected, and an index-driven repeat reselects it and fires
	 * the callback again.
	 */
	private void selectedItem(View v) {
		selectedChange(selected, false);

		if(isOpenTurnOverSelected&&selected==v){
			selected=null;
		}else {
			selected = v;
			selectedChange(selected, true);
		}
	}

	/**
	 * An index with no child gives null from getChildAt and is ignored.
	 */
	public void selectedItem(int index) {
		View view = parent.getChildAt(index);
		if (view != null)
			selectedItem(view);
	}

	protected abstract void selectedChange(ViewHolder holder, boolean isSelected);

	public int getTabBarNum(){
		return parent.getChildCount();
	}

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public List<Fragment> getFragments() {
		return fragments;
	}

	/**
	 * With no adapter set, null is not an instance of the fragment adapter, so the view list size
	 * is returned.
	 */
	public int getPageCount(){
		return mAdapter instanceof MyFragmentPageAdapter
				?fragments.size()
				:mViews.size();
	}

	public void addFragment(Fragment fragment){
		if(!fragments.contains(fragment)){
			fragments.add(fragment);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void delFragment(Fragment fragment) {
		if (fragments.contains(fragment)) {
			fragments.remove(fragment);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private List<View> mViews = new ArrayList<View>();

	public List<View> getViews() {
		return mViews;
	}

	public void addViews(View view){
		if(!mViews.contains(view)){
			mViews.add(view);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void delView(View view) {
		if (mViews.contains(view)) {
			mViews.remove(view);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Null or empty titles are ignored. Otherwise the bar is rebuilt from a copied array: titles
	 * [A, B] plus C redraws tabs [A, B, C].
	 */
	public void addTabBar(String title) {
		if (!TextUtils.isEmpty(title)) {
			if (titles == null) {
				titles = new String[1];
				titles[0] = title;
				drawTabBar(titles);
			} else {
				String[] tempTitles = new String[titles.length + 1];
				for (int i = 0; i < titles.length; i++) {
					tempTitles[i] = titles[i];
				}
				tempTitles[titles.length] = title;
				drawTabBar(tempTitles);
			}
		}

	}


	private PagerAdapter mAdapter;
	private ViewPager mViewPager;

	public void setViewPager(ViewPager viewPager) {

		setViewPager(viewPager, null);
	}

	/**
	 * A null FragmentManager selects the adapter over mViews; otherwise the fragment list backs
	 * the pages.
	 */
	public void setViewPager(ViewPager viewPager, FragmentManager fragmentManager) {
		mViewPager = viewPager;
		if (fragmentManager == null) {
			mAdapter = new MyViewPageAdapter();
		} else {
			mAdapter = new MyFragmentPageAdapter(fragmentManager);
		}
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Prevents a loop: a tab click sets index before moving the pager, so the
				// resulting page event is skipped.
				if (index != position) {
					selectedItem(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	private class MyFragmentPageAdapter extends FragmentPagerAdapter {

		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The empty override skips the base class's destroy handling, so created fragments are
		 * left in place.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	private class MyViewPageAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so adds and
			// removes in mViews take effect.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
