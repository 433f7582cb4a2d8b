/*
 * A Scroller that gives every scroll the same duration. initViewPagerScroll sets it into a
 * ViewPager's private scroller field by reflection, so the pager's page changes animate at that
 * fixed speed. Both startScroll overloads read mDuration when a scroll starts, so
 * setScrollDuration takes effect whether it is called before or after installing.
 */
package com.telnovan.view.scroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import com.telnovan.util.Log4Trace;

import java.lang.reflect.Field;

/**
 * ViewPager翻页使用固定时长的Scroller
 */
public class FixedSpeedScroller extends Scroller {

	/** 翻页时长(ms), Scroller's default until set */
	private int mDuration = 250;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mDuration = duration;
	}

	/**
	 * 替换ViewPager的私有字段mScroller
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// If this field is missing or cannot be set, the error is only logged and the pager
			// keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			Log4Trace.e(e);
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the pager asks for is ignored in favour of mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
