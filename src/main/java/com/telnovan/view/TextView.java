/*
 * Text view that reads the same four pixel attributes as the custom RadioButton and applies them
 * as one shared bounds rectangle to every compound drawable.
 */
package com.telnovan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnovan.sword.R;

public  class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
	}
	
	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr(attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr(attrs);
	}
	
	private void setAttr(AttributeSet attrs) {
		TypedArray a1=null;
		if(attrs != null){
			// Reads the top and left offsets from indices 0 and 1, and the width and height from
			// indices 2 and 3. With none set, the bounds become an empty rectangle at the origin.
			a1 = getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0);
			
			int width=a1.getDimensionPixelOffset(2, 0);
			int height=a1.getDimensionPixelOffset(3, 0);
			int top=a1.getDimensionPixelOffset(0, 0);
			int left=a1.getDimensionPixelOffset(1, 0);
			
			Drawable[] drawables = getCompoundDrawables();
			for(Drawable d:drawables){
				if(d!= null){
					d.setBounds(left, top, left+width, top+height);
				}
			}
			setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			a1.recycle();
		}
	}
}
