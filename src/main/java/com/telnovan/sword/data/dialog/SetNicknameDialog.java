/*
 * A centered dialog for editing a nickname, prefilled with the current value and with a clear
 * button. Confirm hands the raw text to the callback without closing the dialog, while cancel just
 * dismisses it.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;

public class SetNicknameDialog extends BaseDialog implements View.OnClickListener {
	
	private EditText etNickname;
	private ImageView ivClearAll;
	private String strNickName;
	private CallBack callBack;
	
	public SetNicknameDialog(Activity activity, String strNickName, CallBack callBack) {
		super(activity, R.style.portraiImageDialog);
		this.callBack = callBack;
		this.strNickName = strNickName;
		initView();
		super.setGravity(Gravity.CENTER);
		getWindow().setGravity(Gravity.CENTER);
		super.setCanceledOnTouchOutside(false);
		
	}
	
	private void initView() {
		setContentView(R.layout.set_nickname_dialog);
		etNickname = (EditText) findViewById(R.id.et_set_nickname);
		etNickname.setText(strNickName);
		// strNickName must not be null here. The cursor is placed after the last character.
		etNickname.setSelection(strNickName.length());
		ivClearAll = (ImageView) findViewById(R.id.iv_clear_all);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		ivClearAll.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_sure:
			// The text is passed as typed, without trimming. The dialog stays open, so closing it
			// is left to the callback.
			callBack.clickSureBtn(etNickname.getText().toString());
			break;
		case R.id.iv_clear_all:
			// Clearing empties the field but keeps the dialog open.
			etNickname.setText("");
			break;
		default:
			break;
		}
	}
	
	public interface CallBack {
		void clickSureBtn(String str);
	}
}
