/*
 * A centered form dialog that adds a customer by phone number, name and optional tag. Confirm
 * validates the input locally, sends it through ServerTask.asyncJson, and receives the reply in
 * onServerSuccess or onServerError. Only a successful save closes the dialog.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.util.HashMap;

public class AddCustomerDialog extends BaseDialog implements View.OnClickListener, ServerTask.CallBack {
	
	private EditText etPhoneNumber;
	private EditText etName;
	private EditText etLabel;
	/**
	 * Prefill value for the name field, written by setName.
	 */
	private String name;
	
	public AddCustomerDialog(Activity activity) {
		super(activity, R.style.portraiImageDialog);
		initView();
		super.setGravity(Gravity.CENTER);
		getWindow().setGravity(Gravity.CENTER);
		super.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Checks run in order: empty phone, invalid phone, empty name. The first failure shows its
	 * toast and stops. The label may be empty.
	 */
	private void addCustomer() {
		String phoneNumber = etPhoneNumber.getText().toString().trim();
		// This local shadows the name field, so the field is not changed by what the user typed.
		String name = etName.getText().toString().trim();
		String label = etLabel.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showLongToastBottom(R.string.please_input_phone_number);
		} else if (!Utils.isPhoneNumber(phoneNumber)) {
			ToastUtil.showLongToastBottom(R.string.please_input_valid_phone_number);
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.showLongToastBottom(R.string.please_input_name);
		} else {
			// These keys make up the request body of the saveArtisanCustomer call.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phoneNumber);
			params.put("remarkName", name);
			params.put("tag", label);
			ServerTask.asyncJson(this, new ServerTask(Controller.artisanCustomer,
			        Action.saveArtisanCustomer), params);
		}
	}
	
	private void initView() {
		setContentView(R.layout.add_customer_dialog);
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		etName = (EditText) findViewById(R.id.et_name);
		etLabel = (EditText) findViewById(R.id.et_label);
		if (!TextUtils.isEmpty(name)) {
			etName.setText(name);
		}
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_sure:
			addCustomer();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onServerError(Action action, long id, Object... params) {
		// The dialog stays open on a network error, so the user can press confirm again with the
		// same input.
		ToastUtil.showLongToastBottom(R.string.network_error);
	}
	
	@Override
	public void onServerSuccess(Action action, Object object, long id, Object... args)
	        throws Exception {
		switch (action) {
		case saveArtisanCustomer:
			BaseDataImpl info = (BaseDataImpl) object;
			// On failure the server's error text is shown and the input is kept.
			if (info.isSuccess()) {
				ToastUtil.showLongToastBottom(R.string.add_success);
				dismiss();
			} else {
				ToastUtil.showLongToastBottom(info.getError());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Because initView runs in the constructor, the views already exist here. The text is then set
	 * directly and the cursor moved to its end.
	 */
	public void setName(String name) {
		this.name = name;
		if (etName != null) {
			etName.setText(name);
			etName.setSelection(etName.getText().length());
		}
	}	
	
}
