/*
 * Login screen where the user signs in with a phone number and either a password or a verification
 * code, switching between the two with loginType. onClick sends each click to one of three steps:
 * login, the mode toggle, or sendGetAuthCodeRequest. sendGetAuthCodeRequest posts an asynchronous
 * request, and its reply comes back through onServerSuccess or onServerError. login passes the
 * credentials to LoginModel and waits for nothing. The screen moves on only when the login action
 * broadcast reaches the receiver built in getBroadcastReceiver, which picks the next screen and
 * finishes this one.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.SuperActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.Application;
import com.telnovan.sword.R;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.util.HashMap;

public class LoginActivity extends SuperActivity implements View.OnClickListener, ServerTask.CallBack {

    private EditText etPhone;
    private EditText etPassword;
    private EditText etAuthCode;
    private TextView tvChangeLoginType;
    private TextView tvLogin;
    private TextView tvUseAudioTip;
    private View vBack;
    /**
     * Container of the whole code input row; updateUI shows or hides it as a unit, while
     * etAuthCode is only the text field inside it.
     */
    private View vAuthCode;
    // 0：密码登录，1：验证码登录
    private int loginType = 0;

    /**
     * Sent as sendType in the code request: 1 asks for a text message and 2 for a voice code, as
     * the method comment of sendGetAuthCodeRequest states.
     */
    private final int kAUTH_TYPE_SMS = 1;
    private final int kAUTH_TYPE_AUDIO = 2;

    @Override
    protected void onIntent(Intent intent) {
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.login_activity);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        etAuthCode = (EditText) findViewById(R.id.et_authcode);
        tvChangeLoginType = (TextView) findViewById(R.id.tv_change_login_type);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvUseAudioTip = (TextView) findViewById(R.id.tv_use_audio_tip);
        vBack = findViewById(R.id.v_back);
        vAuthCode = findViewById(R.id.lyt_authCode);
        findViewById(R.id.tv_get_authcode).setOnClickListener(this);
        vBack.setOnClickListener(this);
        tvChangeLoginType.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvUseAudioTip.setOnClickListener(this);
        // Fills in the stored account phone and puts the cursor after its last character, so the
        // user can edit from the end.
        etPhone.setText(LoginModel.getInstance().getCurrentAccountPhone());
        etPhone.setSelection(etPhone.getText().length());
        Utils.changeColor(tvUseAudioTip, res.getString(R.string.audio_auth_code), R.color.text_d_6daedb_fps_adddff_selector);
        // The background gets a click listener only in debug builds, so the login_bg case in
        // onClick can be reached only there, where it opens the server settings screen.
        if (Application.isDebug) {
            findViewById(R.id.login_bg).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                //开始登录
                login();
                break;
            case R.id.tv_change_login_type:
                //更改登陆的方式，密码登录or短信登录
                changeLoginType();
                break;
            case R.id.v_back:
                /// 返回(即点击了左上角关闭按钮)
                finish();
                break;
            case R.id.tv_get_authcode:
                //获取短信验证码的点击事件
                UMStatisticEvent.onEvent(this, "login_sms");
                sendGetAuthCodeRequest(kAUTH_TYPE_SMS);
                break;
            case R.id.tv_use_audio_tip:
                //获取语音验证码的点击事件
                UMStatisticEvent.onEvent(this, "login_voice");
                sendGetAuthCodeRequest(kAUTH_TYPE_AUDIO);
                break;
            case R.id.login_bg:
                SettingServerConfigActivity.startActivity(this);
                break;

            default:
                break;
        }
    }


    /**
     * Checks input and picks the credential by mode: in mode 0 the password is hashed with
     * Utils.md5 before sending, and in mode 1 the code is sent as typed. A phone of only spaces
     * passes, because TextUtils.isEmpty checks length, not content. An empty password or code
     * shows a toast and returns before LoginModel is called.
     */
    private void login() {
        String phone = etPhone.getText().toString();
        String inputPass = null;
        //首先判断手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToastBottom(R.string.please_input_phone_number);
        } else {
            if (loginType == 0) {
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showLongToastBottom(R.string.please_input_password);
                    return;
                }
                inputPass = Utils.md5(password);
            } else {
                if (loginType == 1) {
                    inputPass = etAuthCode.getText().toString();
                    if (TextUtils.isEmpty(inputPass)) {
                        ToastUtil.showLongToastBottom(R.string.please_input_authcode);
                        return;
                    }
                }
            }
            // No result is read here; the screen moves on only when the receiver from
            // getBroadcastReceiver gets the login action.
            LoginModel.getInstance().login(phone, inputPass, loginType);
        }

    }

    /**
     * 获取手机验证码的请求接口
     * type:验证码类型 1为短信，2为语音
     */
    private void sendGetAuthCodeRequest(int type) {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToastBottom(R.string.please_input_phone_number);
        } else {
            // codeType is 0 for both code types from this screen; the reply is handled under
            // getAuthCode in onServerSuccess and onServerError.
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("phone", phone);
            paramMap.put("sendType", type);
            paramMap.put("codeType", 0);
            ServerTask.asyncJson(this, new ServerTask(Controller.account, Action.getAuthCode, BaseDataImpl.class), paramMap);
        }
    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... attachment) throws Exception {
        switch (action) {
            case getAuthCode:
                BaseDataImpl response = (BaseDataImpl) data;
                // A reply that arrives but reports failure shows the server's own error text.
                // Transport failures go to onServerError and show a generic network message
                // instead.
                if (response.isSuccess()) {
                    ToastUtil.showLongToastBottom(R.string.auth_code_has_sent_please_notice_recieve);
                } else {
                    ToastUtil.showLongToastBottom(response.getError());
                }
                break;
            default:
                break;
        }
    }

    private void changeLoginType() {
        // Flips between 0 and 1, so two taps return to password mode; updateUI then swaps the
        // visible input.
        loginType = loginType == 0 ? 1 : 0;
        updateUI();
    }

    /**
     * Runs only on a toggle, so the first screen state comes from the layout. Clearing the field
     * being shown means text typed before a switch is not reused in the new mode. INVISIBLE keeps
     * the voice tip's space so the layout does not shift, unlike GONE.
     */
    private void updateUI() {
        if (loginType == 0) {
            //将密码输入框显示，验证码编辑框隐藏
            etPassword.setVisibility(View.VISIBLE);
            vAuthCode.setVisibility(View.GONE);
            tvChangeLoginType.setText(R.string.sms_auth_code_login);
            //tvUseAudioTip隐藏
            tvUseAudioTip.setVisibility(View.INVISIBLE);
            etPassword.setText("");
        } else if (loginType == 1) {
            //将密码输入框隐藏，验证码编辑框显示
            etPassword.setVisibility(View.GONE);
            vAuthCode.setVisibility(View.VISIBLE);
            tvChangeLoginType.setText(R.string.password_login);
            tvUseAudioTip.setVisibility(View.VISIBLE);
            etAuthCode.setText("");
        }
    }

    public static void startActivity(Activity activity) {
        startActivity(activity, new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onServerError(Action action, long id, Object... attachment) {
        switch (action) {
            case getAuthCode:
                ToastUtil.showLongToastBottom(R.string.network_error);
                break;
            default:
                break;
        }
    }

    /**
     * 详见LoginRegisterActivty的广播嵌套
     */
    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        // On the login action, a Tdc account is sent to TdcLoginActivity while the ISFIRST shared
        // flag is still false, and to RootActivity once it is true. Any other account goes
        // straight to RootActivity. This activity finishes in every branch.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (LoginModel.getInstance().isTdcAccount()) {
                    if (!Utils.getShareBoolean("ISFIRST")) {
                        // The flag is set to true and committed before the next screen opens, so
                        // later logins read true and take the RootActivity branch.
                        Utils.putShareValue("ISFIRST", true).commit();
                        TdcLoginActivity.startActivity(LoginActivity.this);
                        LoginActivity.this.finish();
                    } else {
                        RootActivity.startActivity(LoginActivity.this);
                        LoginActivity.this.finish();
                    }
                } else {
                    RootActivity.startActivity(LoginActivity.this);
                    LoginActivity.this.finish();
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telnovan.sword.login_action");
        // Registered on this activity's context before being returned; this same instance is the
        // one unregisterReceiver must be given to release it.
        registerReceiver(receiver, filter);
        return receiver;
    }
}
