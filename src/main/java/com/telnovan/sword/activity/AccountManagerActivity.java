/*
 * Lets the logged-in user view account details, change the avatar, nickname and password, and log
 * out. An avatar change goes through PortraitImageView: onActivityResult forwards successful
 * results to it, it reports a file path, and uploadFile sends that file with the account id as an
 * async updateAccount request, answered in onServerSuccess or onServerError. The receiver from
 * getBroadcastReceiver refreshes the phone and nickname on the account update broadcast and closes
 * the screen on the logout broadcast. Account fields are read from LoginModel's current account on
 * each use, so one must exist while this screen is open.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.response.GetUserAccount;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.PortraitImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AccountManagerActivity extends BaseActivity implements ServerTask.CallBack {

	public static final int REQUEST_CODE = 10000;

	private PortraitImageView ivHead;
	private TextView tvNickName;
	private TextView tvPhone;

	/**
	 * Asks for confirmation first; only yes records the statistics event and logs out, while no
	 * leaves everything unchanged.
	 */
	private void logout() {
		YesOrNoDialog dialog = new YesOrNoDialog(this, new YesOrNoDialog.CallBack() {

			@Override
			public void no() {

			}

			@Override
			public void yes() {
				UMStatisticEvent.onEvent(AccountManagerActivity.this, "my_quit");
				LoginModel.getInstance().logout();
			}
		});
		dialog.setNotice(res.getString(R.string.logout_or_not));
		dialog.show();
	}

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, AccountManagerActivity.class);
		startActivity(activity, intent);
	}

	private void updateAccountInfo() {
		tvPhone.setText(LoginModel.getInstance().getCurrentAccount().phone);
		tvNickName.setText(LoginModel.getInstance().getCurrentAccount().account_name);
	}

	@Override
	protected void buildNavigationTitle(TextView textTitle) {
		textTitle.setText(R.string.account_manager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyt_change_avatar:
			ivHead.modifyAvatar();
			break;

		case R.id.lyt_nickname:
			ChangeNickNameActivity.startActivity(this);
			break;

		case R.id.lyt_change_password:
			ChangePasswordActivity.startActivity(this);
			break;

		case R.id.tv_logout:
			logout();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.account_manager_activity);

		ivHead = (PortraitImageView) findViewById(R.id.iv_head);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvPhone = (TextView) findViewById(R.id.tv_phone);

		findViewById(R.id.lyt_change_avatar).setOnClickListener(this);
		findViewById(R.id.lyt_nickname).setOnClickListener(this);
		findViewById(R.id.lyt_change_password).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);

		// Needs tvPhone and tvNickName assigned just above, or updateAccountInfo would use null
		// views.
		updateAccountInfo();

		ImageLoadUtil.setImage(ivHead, LoginModel.getInstance().getCurrentAccount().account_photo, R.drawable.default_user);

		// The selected or cropped image path arrives here and is uploaded at once.
		ivHead.setFilePathCallback(new PortraitImageView.FilePathCallback() {

			@Override
			public void getFilePath(String filePath) {
				uploadFile(filePath);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are dropped; only RESULT_OK reaches the image view, together
		// with the request code.
		if (resultCode == RESULT_OK) {
			ivHead.setActivityResult(requestCode, data);
		}
	}

	@Override
	protected void onIntent(Intent intent) {

	}

	@Override
	public void onServerError(Action action, long id, Object... parameters) {
		showBottomCenterThoast(R.string.network_error);
	}

	@Override
	public void onServerSuccess(Action action, Object response, long id, Object... parameters) throws Exception {
		switch (action) {
		case updateAccount:
			GetUserAccount result = (GetUserAccount) response;
			// The labels are not refreshed here; they change only when the update broadcast
			// handled in getBroadcastReceiver arrives.
			if (result.isSuccess()) {
				LoginModel.getInstance().updateAccountInfo(result.account);
				showBottomCenterThoast(R.string.update_success);
			} else {
				showBottomCenterThoast(result.getError());
			}
			break;

		default:
			break;
		}
	}

	private void uploadFile(String filePath) {
		// An empty path or a file that no longer exists is dropped quietly, so no request is sent
		// and no message is shown.
		if (!(TextUtils.isEmpty(filePath))) {
			File file = new File(filePath);
			if (file.exists()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("accountId", LoginModel.getInstance().getCurrentAccount().account_id);
				map.put("file", file);
				// The call runs asynchronously; its result comes back through onServerSuccess or
				// onServerError of this activity.
				ServerTask.asyncJson(this, new ServerTask(Controller.account, Action.updateAccount, GetUserAccount.class), map, false);
			}
		}
	}

	@Override
	protected BroadcastReceiver getBroadcastReceiver() {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The filter below lets in only these two actions, so the action is always one of
				// them here.
				if (action.equals("com.telnovan.sword.update_account_info_action")) {
					updateAccountInfo();
				} else if (action.equals("com.telnovan.sword.logout_action")) {
					finish();
				}

			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telnovan.sword.update_account_info_action");
		filter.addAction("com.telnovan.sword.logout_action");
		registerReceiver(receiver, filter);
		return receiver;
	}
}
