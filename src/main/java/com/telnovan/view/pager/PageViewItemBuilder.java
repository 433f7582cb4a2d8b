package com.telnovan.view.pager;

import android.view.View;

import com.telnovan.view.ViewHelper;

import java.io.Serializable;

/**
 * PageView内对象的构建器
 * <p>描述:可以在此获得ViewPager控制器，是否需要添加处理事件{@link android.support.v4.view.ViewPager#setOnTouchListener}
 * 等其他事件</p>
 */
public abstract class PageViewItemBuilder  implements Serializable{

	/**
	 * Keep this constant so builders serialized through PageViewHelper can still be read back.
	 */
	private static final long serialVersionUID = 36540349384912030L;

	/**
	 * 获得当前数组内数据的视图
	 * @param helper
	 * @param pager
	 * @param os
	 * @param position
	 * @return
	 */
	abstract public View getPageView(ViewHelper helper,android.support.v4.view.ViewPager pager,Object[] os,int position);
	
	
	/**
	 * 对于标题或标题文字
	 * @param position
	 * @param os
	 * @return
	 */
	public String getPageTitle(int position,Object[] os){
		// os always holds pageSize entries. On the last page the unused slots are null.
		return "";
	}
	
	

	/**
	 * 获得指示灯
	 * @param helper
	 * @param position
	 * @return null表示使用系统默认方式
	 */
	public View getIndicatorIcon(ViewHelper helper,int position){
		return null;
	}
}
