/*
 * Variant of YesOrNoDialog that restyles the parent's views after the parent constructor has
 * inflated them. The flag picks one of two backgrounds and, when set, reveals the dialog_logo
 * view. It clears the button bar background and sets the content's margins to d1 at the sides, d5
 * on top and none below.
 */
package com.telnovan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnovan.sword.R;

public class YesOrNoFilletDialog extends YesOrNoDialog {

	public YesOrNoFilletDialog(Activity activity, CallBack callback) {
		this(activity, callback, false);
	}

	public YesOrNoFilletDialog(Activity activity, CallBack callback, boolean isWith) {
		super(activity, callback);
		initView(isWith);
	}

	private void initView(boolean isWithLogo) {
		if (isWithLogo) {
			super.root.setBackgroundResource(R.drawable.shape_rect_round_5_so_ffffff_st0x5_ec6169);
			super.findViewById(R.id.dialog_logo).setVisibility(View.VISIBLE);
		} else {
			super.root.setBackgroundResource(R.drawable.shape_rect_round_5_so_ffffff);
		}
		button.setBackgroundResource(0);
		// The cast requires the content view's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
		params.setMargins(res.getDimensionPixelOffset(R.dimen.d1), res.getDimensionPixelOffset(R.dimen.d5), res.getDimensionPixelOffset(R.dimen.d1), 0);
		content.setLayoutParams(params);
	}

	/**
	 * Empty, so this method never gives the title view text or makes it visible.
	 */
	@Override
	@Deprecated
	public void setTitle(String text) {
	}
}
