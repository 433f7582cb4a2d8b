package com.telnovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 支持嵌套的单选组: RadioButtons anywhere inside added children (e.g. two per row) form one group.
 * checkedId is the button's view id as set by the caller, which may be 0 or a resource id.
 */
public class RadioGroup extends LinearLayout {

	private CompoundButton checkedButton;
	private OnCheckedChangeListener listener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				setCheckedButton(button);
			}
		}
	};

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every addView overload ends here, so buttons in any added subtree join the group. A button
	 * already checked when added becomes the checked one.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		addButtons(child);
	}

	private void addButtons(View view) {
		if (view instanceof android.widget.RadioButton) {
			CompoundButton button = (CompoundButton) view;
			button.setOnCheckedChangeListener(childListener);
			if (button.isChecked()) {
				setCheckedButton(button);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				addButtons(group.getChildAt(i));
			}
		}
	}

	/**
	 * Unchecks the previous button and reports the new one.
	 */
	private void setCheckedButton(CompoundButton button) {
		if (checkedButton != null && checkedButton != button) {
			checkedButton.setChecked(false);
		}
		checkedButton = button;
		if (listener != null) {
			listener.onCheckedChanged(this, button.getId());
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}
}
