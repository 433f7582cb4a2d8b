/*
 * Centered confirmation dialog with a notice, an optional title and yes/no buttons that report to
 * a CallBack. Either button first notifies the callback, if one was given, and then cancels the
 * dialog. The back key is swallowed and outside touches are ignored, so a button is the only way
 * out. The showDialog overloads set the notice, and optionally the button labels, before calling
 * BaseDialog's show, which applies the narrowed width set here.
 */
package com.telnovan.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovan.sword.R;

public class YesOrNoDialog extends BaseDialog {

	public interface CallBack {

		public void no();

		public void yes();
	}

	public YesOrNoDialog(Activity activity, CallBack callback) {
		super(activity, R.style.portraiImageDialog);
		this.cb = callback;
		initView();
	}

	/**
	 * May be null; the button handlers check it before calling.
	 */
	protected YesOrNoDialog.CallBack cb;
	protected TextView no;
	protected TextView notice;
	/**
	 * Format string read by showDialog(Boolean, Object...); it must be set before that call.
	 */
	protected String noticeFormat;
	protected TextView yes;
	protected View root;
	protected View content;
	protected View button;

	private TextView title;

	/**
	 * Value held for the caller; nothing in the dialog reads it.
	 */
	private Object param;

	public Object getParam() {
		return param;
	}

	protected void initView() {
		this.setContentView(R.layout.yes_or_no_dialog);
		root = findViewById(R.id.dialog_root);
		content = findViewById(R.id.dialog_contnet);
		title = (TextView) findViewById(R.id.dialog_title);
		notice = (TextView) findViewById(R.id.dialog_notcie);
		button = findViewById(R.id.dialog_button);
		no = (TextView) findViewById(R.id.no);
		yes = (TextView) findViewById(R.id.yes);

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cb != null) {
					cb.no();
				}
				YesOrNoDialog.this.cancel();
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cb != null) {
					cb.yes();
				}
				YesOrNoDialog.this.cancel();
			}
		});

		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Consuming back keeps the dialog open and skips cancel, so the callback is
					// not notified.
					return true;
				}
				return false;
			}
		});
		super.setGravity(Gravity.CENTER);
		super.setAnimations(R.style.dialog_animation_fast);
	}

	@Override
	protected void setAttributes(Window dialogWindow) {
		super.setAttributes(dialogWindow);
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		// Full display width minus the d80 dimension; a 1080-pixel screen with d80 at 240 pixels
		// gives an 840-pixel window.
		wl.width -= (int) context.getResources().getDimension(R.dimen.d80);
		dialogWindow.setAttributes(wl);
	}

	public void setButtonNoText(String text, int dimenId) {
		no.setText(text);
		// The size is given in raw pixels, as resolved by getDimension.
		no.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(dimenId));
	}

	public void setButtonText(String yText, String nText) {
		yes.setText(yText);
		no.setText(nText);
	}

	public void setButtonYesText(String text, int dimenId) {
		yes.setText(text);
		yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(dimenId));
	}

	public void setNotice(Spanned text) {
		notice.setText(text);
	}

	public void setNotice(Spanned text, int dimenId) {
		notice.setText(text);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(dimenId));
	}

	public void setNotice(String text) {
		notice.setText(text);
	}

	public void setNotice(String text, int dimenId) {
		notice.setText(text);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(dimenId));
	}

	public void setNoticeFormat(String format) {
		noticeFormat = format;
	}

	public void setNoticeFormat(String format, int dimenId) {
		this.setNoticeFormat(format);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(dimenId));
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public void setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
	}

	public void showDialog(Spanned notice) {
		this.notice.setText(notice);
		// Through BaseDialog.showDialog this reaches the overridden show, which applies the width,
		// centre gravity and the fast animation.
		super.showDialog();
	}

	public void showDialog(Spanned notice, String yes, String no) {
		this.notice.setText(notice);
		this.yes.setText(yes);
		this.no.setText(no);
		super.showDialog();
	}

	/**
	 * html is unboxed, so it must not be null; true parses the formatted string as HTML, false
	 * shows it as plain text.
	 */
	public void showDialog(Boolean html, Object... formats) {
		if (!html) {
			// Fills noticeFormat's placeholders in order; for example, the format "Delete %s?"
			// with "photo" gives "Delete photo?".
			setNotice(String.format(noticeFormat, formats));
		} else {
			setNotice(Html.fromHtml(String.format(noticeFormat, formats)));
		}
		super.showDialog();
	}

	public void showDialog(String notice) {
		this.notice.setText(notice);
		super.showDialog();
	}

	public void showDialog(String notice, String yes, String no) {
		this.notice.setText(notice);
		this.yes.setText(yes);
		this.no.setText(no);
		super.showDialog();
	}
}
