/*
 * Base for the app's dialogs. Each time it is shown, it stretches the window to the full display
 * width and applies a stored gravity and window animation. Subclasses change these through the
 * setters or by overriding setAttributes. The values only take effect on the next show, since show
 * reads them just before handing off to the platform.
 */
package com.telnovan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.telnovan.AppInit;
import com.telnovan.sword.R;

public class BaseDialog extends Dialog {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Display metrics come from this shared Resources object, not from the dialog's own context.
	 */
	protected Resources res = AppInit.RES;

	private int gravity = Gravity.BOTTOM;
	private int animations = R.style.bottomDialogStyle;
	private boolean showAnimation = true;

	public BaseDialog(Context context) {
		this(context, R.style.popupDialog);
	}

	public BaseDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void hideDialog() {
		this.dismiss();
	}

	public void setAnimations(int animations) {
		this.animations = animations;
	}

	/**
	 * Sets the window width to the display width in pixels; subclasses call this first and then
	 * adjust the width.
	 */
	protected void setAttributes(Window dialogWindow) {
		DisplayMetrics dn = res.getDisplayMetrics();
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		wl.width = dn.widthPixels;
		dialogWindow.setAttributes(wl);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setShowAnimation(boolean showAnimation) {
		this.showAnimation = showAnimation;
	}

	@Override
	public void show() {
		Window dialogWindow = this.getWindow();
		this.setAttributes(dialogWindow);
		dialogWindow.setGravity(gravity);
		// When animation is turned off, the window keeps whatever animation it already had.
		if (showAnimation) {
			dialogWindow.setWindowAnimations(animations);
		}
		super.show();
	}

	public void showDialog() {
		this.show();
	}

}
