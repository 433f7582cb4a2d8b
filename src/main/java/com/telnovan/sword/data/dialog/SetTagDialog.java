/*
 * A centered confirm dialog that can be closed neither by an outside tap nor by the back key. It
 * reports the user's choice through CallBack.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;

public class SetTagDialog extends BaseDialog implements View.OnClickListener {
	
	private EditText etPhoneNumber;
	private EditText etName;
	private EditText etLabel;
	private CallBack callBack;
	
	public SetTagDialog(Activity activity, CallBack callBack) {
		super(activity, R.style.portraiImageDialog);
		this.callBack = callBack;
		initView();
		super.setGravity(Gravity.CENTER);
		getWindow().setGravity(Gravity.CENTER);
		super.setCanceledOnTouchOutside(false);
		// Together with the line above, this means only the two buttons can end the dialog.
		setCancelable(false);
	}
	
	
	private void initView() {
		setContentView(R.layout.set_tag_dialog);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel notifies the callback before dismissing. Confirm below only notifies, so
			// dismissing then falls to the callback.
			callBack.clickCancelBtn();
			dismiss();
			break;
		case R.id.tv_sure:
			callBack.clickSureBtn();
			break;
		default:
			break;
		}
	}
	
	public interface CallBack {
		void clickSureBtn();
		
		void clickCancelBtn();
	}
}
