/*
 * A title row that opens a popup list of string values beneath itself when tapped, shows the
 * chosen value on the title and notifies a single listener. The constructor reads styled
 * attributes before inflating the title, and the context must be an Activity because it is cast
 * for the flip animation and the list helper. Until setValues supplies values a tap does nothing,
 * since showList returns early. The popup is built on first open and cached in the title
 * TextView's tag, and the arrow icon is flipped on each open and close.
 */
package com.telnovan.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.adapter.DropDownListAdapter;
import com.telnovan.util.AnimFlipHorizontal;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.Arrays;

/**
 * 下拉列表
 * 
 */
public class DropDownList extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private RelativeLayout titleLayout;
	private TextView tvTitle;
	private ImageView ivIcon;
	private PopupWindow popupWindow;
	private String[] strValues;
	/**
	 * Row view currently showing the hook icon; it is null until the first item click and is reset
	 * by setValues.
	 */
	private View selectView = null;
	private AnimFlipHorizontal animFlipHorizontal;
	// 属性begin
	private float textSize;
	private int textColor;
	private int pwHeight;
	private int pwWidth;
	private int pwBackground;
	private int popupAnimStyle;
	private int listHeight;
	private int listWidth;
	private int listBackground;
	private int listDivider;
	private int listDividerHeight;
	// 属性end

	private OnClickDropDownListListener listener;// 点击事件监听器
	private int selectIndex = 0;// 选中的条目索引

	public DropDownList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		animFlipHorizontal = new AnimFlipHorizontal((Activity) context);
		initAttrs(context, attrs);
		buildView();
	}

	@SuppressWarnings("deprecation")
	private void buildView() {
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleLayout = (RelativeLayout) factory.inflate(R.layout.drop_down_list_layout, this, false);
		tvTitle = (TextView) titleLayout.findViewById(R.id.title);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		tvTitle.setTextColor(textColor);
		ivIcon = (ImageView) titleLayout.findViewById(R.id.gray_triangle_icon);
		// The row's tag carries the title TextView so onClick can pass it to showList; that
		// TextView's own tag later holds the cached popup.
		titleLayout.setTag(tvTitle);
		titleLayout.setOnClickListener(this);
		addView(titleLayout);
	}

	/**
	 * 初始化属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DropDownList);
		// get pop up window attrs
		textSize = a.getDimension(0, 12);
		textColor = a.getColor(1, 0xFFFF0000);
		// getDimension returns pixels as a float. The defaults are the LayoutParams constants
		// MATCH_PARENT (-1) or WRAP_CONTENT (-2), so an unset attribute still becomes match or
		// wrap after the int cast.
		pwWidth = (int) a.getDimension(2,
				LayoutParams.MATCH_PARENT);
		pwHeight = (int) a.getDimension(3,
				LayoutParams.MATCH_PARENT);
		pwBackground = a.getResourceId(4,
				android.R.color.transparent);
		popupAnimStyle = a.getResourceId(
				5, 0);
		listWidth = (int) a.getDimension(7,
				LayoutParams.MATCH_PARENT);
		listHeight = (int) a.getDimension(8,
				LayoutParams.WRAP_CONTENT);
		listBackground = a.getResourceId(
				9,
				android.R.color.transparent);
		listDivider = a.getResourceId(
				10, 0);
		// Applied only when a divider resource is set.
		listDividerHeight = (int) a.getDimension(
				11,
				LayoutParams.WRAP_CONTENT);
		a.recycle();
	}

	/**
	 * 显示下拉列表
	 * 
	 * @param textView
	 */
	private void showList(final TextView textView) {

		if (textView == null || strValues == null)
			return;

		popupWindow = (PopupWindow) textView.getTag();
		// The popup and its list are built once per title and cached. setValues drops the cached
		// popup so that new values build a fresh list.
		if (popupWindow == null) {
			// 设置ListView的相关属性
			ListView list = new ListView(context);
			list.setId(R.id.id_list);
			list.setLayoutParams(new LayoutParams(listWidth, listHeight));
			list.setBackgroundResource(listBackground);
			if (listDivider != 0) {
				list.setDivider(getResources().getDrawable(listDivider));
				list.setDividerHeight(listDividerHeight);
			}
			ListViewHelper helps = new ListViewHelper((Activity) context,
					list, R.layout.commodity_manage_drop_down_list_item,
					new DropDownListAdapter());
			helps.appendDataList(Arrays.asList(strValues), true);
			helps.notifyDataSetChanged();
			// 设置PopUpWindow的相关属性
			popupWindow = new PopupWindow(list, pwWidth, pwHeight);
			popupWindow.setContentView(list);
			popupWindow.setAnimationStyle(popupAnimStyle);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					pwBackground));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			textView.setTag(popupWindow);
		}

		// The list got id_list above, so this lookup returns the list itself, both on first build
		// and for a cached popup.
		final ListView popList = (ListView) popupWindow.getContentView()
				.findViewById(R.id.id_list);
		
    	//伸缩动画
    	AnimationSet mAnimation = new AnimationSet(false);
    	// X stays at full scale while Y grows from 0 to 1 over 200 ms about the default top-left
    	// pivot, so the list unfolds downward on every open.
    	ScaleAnimation a = new ScaleAnimation(1f, 1f, 0f,1f); 
        a.setDuration(200); 
        mAnimation.addAnimation(a);
        popList.startAnimation(mAnimation);
		// The item listener is attached on each open because onDismiss removes it.
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
				
				// List positions are offset by one (see position - 1 below), so child 1 is taken
				// as the row for the default index 0 when nothing has been marked yet.
				if (selectView==null)
					selectView = parent.getChildAt(1);
				
				// Tapping the row already marked only closes the popup, without changing the
				// selection or notifying the listener.
				if (selectView == v){
					popupWindow.dismiss();
				}else {
					//隐藏上一次Hook Icon，显示当前条目的
					selectView.findViewById(R.id.hook_icon).setVisibility(View.GONE);
					selectView = v;
					selectView.findViewById(R.id.hook_icon).setVisibility(View.VISIBLE);
				
					// For example, tapping position 3 sets selectIndex to 2 and the title to
					// strValues[2].
					selectIndex = position - 1;//列表位置减1得到数据索引
					textView.setText(strValues[selectIndex]);
					if (listener != null)
						listener.onClickDropDownListItem();
					popupWindow.dismiss();
				}
			}
		});

		// A touch whose y lies below the list's bottom edge closes the popup and is consumed. With
		// a 300 px list, a tap at y = 450 dismisses it, and other touches pass on.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int viewHeight = popList.getHeight();
				if ((int) event.getY() > viewHeight) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		// Every close, including outside touches, plays the closing arrow flip, detaches the item
		// listener and unselects the title.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				startAnimation(true);
				popList.setOnItemClickListener(null);
				titleLayout.setSelected(false);
			}
		});

		// Each tap on the title toggles between closing and opening the popup.
		if (popupWindow.isShowing()) {
			startAnimation(true);
			titleLayout.setSelected(false);
			popupWindow.dismiss();
		} else {
			startAnimation(false);
			titleLayout.setSelected(true);
			popupWindow.showAsDropDown(textView);
		}
	}

	/**
	 * 开启动画效果
	 * 
	 * @param isCloseAnimation
	 */
	private void startAnimation(boolean isCloseAnimation) {
		ivIcon.clearAnimation();
		// The close/open flag reaches the flip through the icon's tag under final_arrow_key rather
		// than as an argument.
		ivIcon.setTag(R.id.final_arrow_key, isCloseAnimation);
		animFlipHorizontal.start(ivIcon);
	}

	/**
	 * 添加点击事件监听器
	 * 
	 * @param listener
	 */
	public void addOnClickDropDownListListener(OnClickDropDownListListener listener) {
		// Only one listener is kept, and a later call replaces it.
		this.listener = listener;
	}

	/**
	 * 获取选中的条目索引
	 */
	public int getSelectIndex() {
		return selectIndex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The root of drop_down_list_layout must carry the title_layout id, or taps on the title
		// are ignored.
		case R.id.title_layout:
			TextView tv = (TextView) v.getTag();
			showList(tv);
			break;
		default:
			break;
		}
	}

	/**
	 * 填充ListView的数据
	 * 
	 * @param strValues
	 */
	public void setValues(String[] strValues) {
		this.strValues = strValues;
		// Needs at least one value, because index 0 is read.
		tvTitle.setText(strValues[0]);// 最开始默认在标题上面显示第一条条目
		// Clearing the cached popup makes the next open build a list from the new values.
		tvTitle.setTag(null);
		selectView = null;
		selectIndex = 0;
	}

	/**
	 * 选择条目后点击事件监听器
	 */
	public interface OnClickDropDownListListener {
		public void onClickDropDownListItem();
	}

}
