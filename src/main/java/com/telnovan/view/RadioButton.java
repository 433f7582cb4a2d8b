/*
 * Radio button that resizes its compound drawables from layout attributes, giving the drawable on
 * every side the same rectangle.
 */
package com.telnovan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnovan.sword.R;

public  class RadioButton extends android.widget.RadioButton {

	/**
	 * Created without attributes, no drawable resizing happens.
	 */
	public RadioButton(Context context) {
		super(context);
	}
	
	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr(attrs);
	}

	public RadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr(attrs);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	private void setAttr(AttributeSet attrs) {
		TypedArray a1=null;
		if(attrs != null){
			// Indices 0 to 3 of this styleable are read as top, left, width and height in pixels,
			// each defaulting to 0.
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
			// setCompoundDrawables keeps each drawable's current bounds, unlike the
			// intrinsic-bounds variant, so the rectangle set above takes effect.
			setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			a1.recycle();
		}
	}
}
