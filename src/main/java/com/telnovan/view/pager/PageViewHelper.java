/*
 * Parcelable set of PageView settings that getInstance stores in the fragment arguments and
 * getArguments unpacks. Defaults mirror PageView's: one item per page, indicator inside, mode 0
 * for all, -1 for the default background and height, and autoPlay 0 for off.
 */
package com.telnovan.view.pager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提供给PageView的基类内数据和对象
 * <br>描述：为了方便信息引续而填充的对象<br>
 */
public class PageViewHelper implements Parcelable {

	private PageViewItemBuilder itemBuilder ;
	private int pageSize = 1 ;
	private boolean position = true ;
	private int mode = 0 ;
	private int drawable = -1 , height = -1 ;
	private int autoPlay = 0;
	
	public static final Parcelable.Creator<PageViewHelper> CREATOR = new Creator<PageViewHelper>() {
		
		@Override
		public PageViewHelper[] newArray(int size) {
			return new PageViewHelper[size];
		}
		
		@Override
		public PageViewHelper createFromParcel(Parcel source) {
			PageViewHelper helper = new PageViewHelper();
			// Fields are read in exactly the order writeToParcel writes them; changing one side
			// without the other shifts every later value.
			helper.itemBuilder = (PageViewItemBuilder) source.readValue(PageViewHelper.class.getClassLoader());
			helper.pageSize = source.readInt();
			// The boolean travels as a one-element array, matching writeToParcel.
			boolean[] b = new boolean[1] ;
			source.readBooleanArray(b);
			helper.position = b[0] ;
			helper.mode = source.readInt();
			helper.drawable = source.readInt();
			helper.height = source.readInt();
			helper.autoPlay = source.readInt();
			return helper;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	public int getAutoPlay() {
		return autoPlay;
	}

	public int getDrawable() {
		return drawable;
	}

	public int getHeight() {
		return height;
	}

	public PageViewItemBuilder getItemBuilder() {
		return itemBuilder;
	}

	public int getMode() {
		return mode;
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean getPosition() {
		return position;
	}

	public void setAutoPlay(int autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setItemBuilder(PageViewItemBuilder itemBuilder) {
		this.itemBuilder = itemBuilder;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPosition(boolean position) {
		this.position = position;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written with writeValue, which can store the builder because PageViewItemBuilder is
		// Serializable.
		dest.writeValue(itemBuilder);
		dest.writeInt(pageSize);
		dest.writeBooleanArray(new boolean[]{position});
		dest.writeInt(mode);
		dest.writeInt(drawable);
		dest.writeInt(height);
		dest.writeInt(autoPlay);
	}
}
