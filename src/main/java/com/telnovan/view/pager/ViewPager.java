/*
 * ViewPager that sizes its own height to one child: it measures the child at the stored index with
 * unconstrained height, then measures itself at exactly that height, and falls back to normal
 * measuring when no such child exists. setSelectIndex changes that child and requests a new
 * layout.
 */
package com.telnovan.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPager extends android.support.v4.view.ViewPager {

	/**索引值**/
	private int index = 0 ;
	
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPager(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View view = getChildAt(index);
		if(null == view){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else{
			 // 获取需要展开的view的高度
			 view.measure(widthMeasureSpec,
			 MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(
							view.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}
	
	/**
	 * 设置当前需要展示的索引
	 * @param index 
	 */
	public void setSelectIndex(int index){
		this.index = index ;
		this.requestLayout();
	}
}
