/*
 * Android check box that, when inflated with attributes, reads four dimensions from the
 * CompoundButton styleable and applies them as the bounds of each compound drawable already set,
 * so the box image gets a fixed size and offset.
 */
package com.telnovan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnovan.sword.R;

public class CheckBox extends android.widget.CheckBox
{


    public CheckBox(Context context)
    {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAttr(attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setAttr(attrs);
    }

    private void setAttr(AttributeSet attrs){
        if (attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton , 0 , 0);
            // Indexes 0–3 are positional slots in R.styleable.CompoundButton, and a missing one
            // reads as 0. Bounds become (left, top, left+width, top+height), so margins 4,2 with
            // size 20×20 give (4,2,24,22).
            int width = a.getDimensionPixelOffset(2, 0);
            int height = a.getDimensionPixelOffset(3, 0);
            int marginLeft = a.getDimensionPixelOffset(1, 0);
            int marginTop = a.getDimensionPixelOffset(0, 0);
            Drawable drawables[] = getCompoundDrawables();
            int length = drawables.length;
            for (int i=0 ; i<length ; ++i){
                Drawable drawable = drawables[i];
                if (drawable != null){
                    drawable.setBounds(marginLeft, marginTop, marginLeft + width, marginTop + height);
                }
            }
            // Re-setting the four drawables (left, top, right, bottom) makes the view use the
            // bounds set above, because setCompoundDrawables keeps each drawable's given bounds.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            a.recycle();
        }
    }
}
