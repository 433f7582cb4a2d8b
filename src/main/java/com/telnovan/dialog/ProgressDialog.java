/*
 * Shared, reference-counted loading indicator. The static show and close look up the current
 * SuperActivity's dialog slot and create a ProgressDialog there on first use. Each showDialog adds
 * one to a counter and each closeDialog(false) takes one away, so the dialog stays up until every
 * caller has closed. For example, two shows and one close leave count at 1 and the dialog visible.
 */
package com.telnovan.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telnovan.activity.SuperActivity;
import com.telnovan.sword.R;

public class ProgressDialog extends android.app.ProgressDialog implements IBaseDialog {

	private TextView msgTextView;
	private String msgText;
	private int count;

	private ProgressDialog(Context context) {
		this(context, R.style.ProgressDialog);
	}

	private ProgressDialog(Context context, int theme) {
		super(context, theme);
		this.setIndeterminate(true);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back forces the counter to zero; returning false lets the default back
					// handling run as well.
					closeDialog(true);
				}
				return false;
			}
		});
		count = 0;
	}

	public synchronized static void close() {
		IBaseDialog dialog = SuperActivity.getCurrent().getDialog();
		if (null != dialog) {
			dialog.closeDialog(false);
		}
	}

	public synchronized static void show(String message) {
		SuperActivity base = SuperActivity.getCurrent();
		IBaseDialog baseDialog = base.getDialog();
		if (null == baseDialog) {
			baseDialog = new ProgressDialog(base);
			base.setDialog(baseDialog);
		}
		baseDialog.showDialog(message);
	}

	@Override
	public void closeDialog(boolean force) {
		if (force) {
			// Forcing sets the counter to one so the decrement below reaches zero whatever the
			// count was.
			count = 1;
		}
		if (--count <= 0) {
			count = 0;
			if(isShowing()){
				this.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.progress_dialog);
		msgTextView = (TextView) this.findViewById(R.id.progress_msg);
		// Covers a message given before the view existed, since showDialog can only store it at
		// that point.
		if (!TextUtils.isEmpty(msgText)) {
			msgTextView.setText(msgText);
		}
	}

	@Override
	public void showDialog(String message) {
		count++;
		msgText = message;
		if (!TextUtils.isEmpty(msgText) && null != msgTextView) {
			msgTextView.setText(msgText);
		}
		if (!isShowing()) {
			this.show();
		}
	}
}
