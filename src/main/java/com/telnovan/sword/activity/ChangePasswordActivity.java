/*
 * Lets the logged-in user set a new password using a code sent to the account's phone. The code
 * link asks the server to send the code by SMS (sendType 1), and the voice link asks for it by
 * voice (sendType 2). The navigation-right Save button checks the three fields and sends the MD5
 * of the new password together with the code. On success the plain new password is stored through
 * LoginModel and the screen closes. Every server error, whatever the request, shows the same
 * network-error message.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.util.HashMap;

/** 修改密码界面 */
public class ChangePasswordActivity extends BaseActivity implements ServerTask.CallBack {
    private EditText etAuthCode;
    private EditText etNewPassword;
    private EditText etAgainPassword;
    private TextView tvUseAudioTip;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        startActivity(activity, intent);
    }

    @Override
    protected void buildNavigationRight(LinearLayout mRightContainer) {
        mRightContainer.setBackgroundColor(-1);
        mRightContainer.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, res.getDimensionPixelOffset(R.dimen.d18));
        TextView rightTitle = new TextView(this);
        rightTitle.setId(R.id.id_arrow_left);
        rightTitle.setDuplicateParentStateEnabled(true);
        rightTitle.setLayoutParams(params);
        rightTitle.setText(R.string.save);
        rightTitle.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
        mRightContainer.addView(rightTitle);

        // The listener sits on the container, which onClick matches as activity_navigation_right;
        // the label copies its pressed state for the color selector.
        mRightContainer.setOnClickListener(this);
    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {
        tvTitle.setText(R.string.change_password);
    }

    @Override
    protected void onIntent(Intent intent) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_right:
                changePassword();
                break;
            case R.id.tv_get_authcode:
                getAuthCode(1);
                break;
            case R.id.tv_use_audio_tip:
                getAuthCode(2);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.change_password_activity);

        etAuthCode = (EditText) findViewById(R.id.et_authcode);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etAgainPassword = (EditText) findViewById(R.id.et_again_password);
        tvUseAudioTip = (TextView) findViewById(R.id.tv_use_audio_tip);
        tvUseAudioTip.setOnClickListener(this);

        findViewById(R.id.tv_get_authcode).setOnClickListener(this);

        // Before a code is sent, the hint names the phone it will go to; after a successful send
        // it changes to the "has sent to" text.
        etAuthCode.setHint(res.getString(R.string.will_send_to_the_register_number) + LoginModel.getInstance().getCurrentAccountPhone());

        Utils.changeColor(tvUseAudioTip, res.getString(R.string.audio_auth_code), R.color.text_d_6daedb_fps_adddff_selector);
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {
        showBottomCenterThoast(R.string.network_error);
    }

    @Override
    public void onServerSuccess(Action action, Object response, long id, Object... args) throws Exception {
        switch (action) {
            case updateAccountPwd:
                BaseDataImpl uresponse = (BaseDataImpl) response;
                if (uresponse.isSuccess()) {
                    // Reads the field again at response time, trimmed as in changePassword, and
                    // stores the plain text, not the hash that was sent.
                    LoginModel.getInstance().updateAccountPassword(etNewPassword.getText().toString().trim());
                    showBottomCenterThoast(R.string.update_success);
                    finish();
                } else {
                    showBottomCenterThoast(uresponse.getError());
                }
                break;
            case getAuthCode:
                BaseDataImpl gresponse = (BaseDataImpl) response;
                if (gresponse.isSuccess()) {
                    etAuthCode.setHint(res.getString(R.string.has_sent_to) + LoginModel.getInstance().getCurrentAccountPhone());
                    ToastUtil.showLongToastBottom(R.string.auth_code_has_sent_please_notice_recieve);
                } else {
                    ToastUtil.showLongToastBottom(gresponse.getError());
                }

                break;
        }
    }

    private void getAuthCode(int sendType) {
        // If the account has no phone, nothing is sent and no message is shown.
        String phone = LoginModel.getInstance().getCurrentAccountPhone();

        if (!TextUtils.isEmpty(phone)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("sendType", sendType);// 获取验证码的方式 1：短信，2：语音
            params.put("codeType", 2);

            ServerTask st = new ServerTask(Controller.account, Action.getAuthCode, BaseDataImpl.class);
            ServerTask.asyncJson(this, st, params);
        }
    }

    private void changePassword() {
        String authCode = etAuthCode.getText().toString().trim();
        String firstPassword = etNewPassword.getText().toString().trim();
        String secondPassword = etAgainPassword.getText().toString().trim();

        // Checks run in order and the first failure shows its message and stops. For example, a
        // 7-character password fails the length check before the two entries are compared.
        if (TextUtils.isEmpty(authCode)) {
            showBottomCenterThoast(R.string.please_input_authcode);
            return;
        }

        if (TextUtils.isEmpty(firstPassword)) {
            showBottomCenterThoast(R.string.please_input_new_password);
            return;
        }

        // Length is counted after trimming, so spaces at either end do not count toward the 8
        // characters.
        if (firstPassword.length() < 8) {
            showBottomCenterThoast(R.string.please_input_the_password_for_the_length_of_eight_or_more);
            return;
        }

        if (TextUtils.isEmpty(secondPassword)) {
            showBottomCenterThoast(R.string.please_input_the_same_password_again);
            return;
        }

        if (!firstPassword.equals(secondPassword)) {
            showBottomCenterThoast(R.string.two_password_not_the_same);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Only the MD5 of the password goes over the wire; the auth code is sent as typed after
        // trimming.
        params.put("password", Utils.md5(firstPassword));
        params.put("authCode", authCode);

        ServerTask st = new ServerTask(Controller.account, Action.updateAccountPwd);
        ServerTask.asyncJson(this, st, params);
    }
}
