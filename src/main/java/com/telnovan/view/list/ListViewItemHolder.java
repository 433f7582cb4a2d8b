/*
 * Base for list item holders that records which image URL string is bound to each ImageView of an
 * item and supplies one shared default drawable id.
 */
package com.telnovan.view.list;

import android.widget.ImageView;

import com.telnovan.sword.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 项大图持有者
 */
public abstract class ListViewItemHolder {
	
	/** 对象内的图片管理 */
	private Map<ImageView,String> photo ;
	
	private final static int img = R.drawable.recommend_works_hair_default;
	
	public ListViewItemHolder() {
		this.photo  = new HashMap<ImageView, String>(0);
	}
	
	/**
	 * 获得默认图
	 * @return
	 */
	public int getDefImage(){
		return img;
	}
	
	/**
	 * 添加图与控件的对应关系
	 * @param iView
	 * @param url
	 */
	public void putPhoto(ImageView iView,String url){
		// Keyed by view, so binding the same ImageView again replaces its earlier URL.
		photo.put(iView, url);
	}
	
	/**
	 * 清除图与控件的对应关系
	 */
	public void clearPhoto(){
		photo.clear();
	}
	
	/**
	 * 获得当前管理的和控件相应的图片
	 * @return
	 */
	public Map<ImageView,String> getImageMap(){
		return photo;
	}
}
