/*
 * Row of star ImageViews whose images show a rating in whole and half stars. Attributes set the
 * star count, drawables, size, margins and whether taps change the rating. The constructor reads
 * these attributes and then creates the stars. setRating splits the value into a whole part and a
 * first decimal digit, and updateView paints each star from them. onMeasure and onLayout place the
 * stars left to right, using each star's margins.
 */
package com.telnovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovan.sword.R;

public class RatingBarView extends LinearLayout {
	private Context context;
	
	private int starNum;
	private int background;
	private int starSelect;
	private int starHalf;
	
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	
	private int margin;
	private int height;
	private int width;
	
	/**
	 * units holds the first decimal digit and tens the whole-star count; setRating sets both.
	 */
	private int units=0;
	private int tens=0;
	
	private boolean enable;
	private float rating;
	
	private ImageView[] stars;
	private LayoutParams params;

	
	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		initAttrs(context, attrs);
		initParams();
		initView();
	}

	/**
	 * Every star receives this one shared LayoutParams object, so all stars share size and
	 * margins. A nonzero uniform margin overrides the four per-side margins.
	 */
	private LayoutParams getParams(int i) {
		params.width=width;
		params.height=height;
		if(margin!=0){
			params.setMargins(margin,margin,margin,margin);
		}else {
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		}
		return params;
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray attr=context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		starNum=attr.getInteger(0, 5);
		background=attr.getResourceId(1, R.drawable.star_gary);
		starSelect=attr.getResourceId(2,R.drawable.star_yellow);
		starHalf=attr.getResourceId(3,R.drawable.star_gary_half);
		
		// The WRAP_CONTENT default passes through getDimension as its int value, so an unset size
		// still means wrap content.
		width=(int) attr.getDimension(5, LayoutParams.WRAP_CONTENT);
		height=(int) attr.getDimension(6,LayoutParams.WRAP_CONTENT);
		
		margin=(int) attr.getDimension(7, 0);
		marginLeft=(int) attr.getDimension(8, 0);
		marginRight=(int) attr.getDimension(9, 0);
		marginTop=(int) attr.getDimension(10, 0);
		marginBottom=(int) attr.getDimension(11, 0);
		
		enable=attr.getBoolean(4, false);
		attr.recycle();
	}
	
	private void initParams(){
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		stars=new ImageView[starNum];
		for(int i=0;i<starNum;i++){
			stars[i]=new ImageView(context);
			stars[i].setBackgroundResource(background);
			if(enable){
				stars[i].setTag(i);
				// The tag holds the zero-based index, so tapping the third star sets a rating of
				// 3.
				stars[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int i=Integer.valueOf(v.getTag().toString())+1;
						setRating(i);
					}
				});
			}
			LayoutParams param = getParams(i);
			stars[i].setLayoutParams(param);
			addView(stars[i]);
		}
	}
	
	private void updateView(){
		for(int i=0;i<starNum;i++){
			if(i<tens){
				stars[i].setImageResource(starSelect);
			}else if(i==tens&&units>0){
				stars[i].setImageResource(starHalf);
			}else{
				// A transparent image leaves only the background drawable visible. Until setRating
				// first runs, no image is set on any star.
				stars[i].setImageResource(android.R.color.transparent);
			}
		}
	}

	public float getRating(){
		return rating;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int preWidth=0;
		for(int i=0;i<getChildCount();i++){
			View child=getChildAt(i);
			// Each child starts right after the previous child's right margin. With width 20 and
			// margins of 5, star 0 spans 5 to 25 and star 1 starts at 35.
			MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
			
			int childWidth=child.getMeasuredWidth();
			int childHeight=child.getMeasuredHeight();
			int widthReserve=params.leftMargin+childWidth+params.rightMargin;
			int heigthReserve=params.topMargin+childHeight+params.bottomMargin;
			int left=preWidth+params.leftMargin;
			int top =0+params.topMargin;
			int right=left+childWidth;
			int bottom=top+childHeight;
			
			child.layout(left, top, right, bottom);
			preWidth+=widthReserve;
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width=0;
		int heigth=0;
		for(int i=0;i<getChildCount();i++){
			View child=getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			
			if(i<starNum){
				MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
				width+=child.getMeasuredWidth()+params.leftMargin+params.rightMargin;
				// Height is overwritten for each star, so the last star's height plus its vertical
				// margins is used. Width sums every star together with its side margins.
				heigth=child.getMeasuredHeight()+params.topMargin+params.bottomMargin;
			}
		}
		setMeasuredDimension(width, heigth);
	}

	public void setRating(float rating) {
		this.rating=rating;
		if(rating!=0.0){
			// For 3.5, rating*10 is 35. 35 % 10 gives 5 half-star units, and 35/10 truncated gives
			// 3 whole stars, so stars 0 to 2 are full and star 3 is half. Only the first decimal
			// digit counts.
			units=(int) (rating*10%10);
			tens=(int) (rating*10/10)%10;
		}
		else {
			units=0;
			tens=0;
		}
		updateView();
	} 
}
