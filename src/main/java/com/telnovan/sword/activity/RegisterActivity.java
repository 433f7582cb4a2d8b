/*
 * Runs the account registration screen. The user enters a phone number, requests an SMS or voice
 * verification code, types a password twice, picks a job type and accepts the protocol, and then
 * the form is posted to the account controller. Every server call goes through
 * ServerTask.asyncJson with this activity as the callback, and onServerSuccess dispatches on the
 * Action. getValidateCode, runCount and the server callbacks share the countdown state count,
 * canSendSms and canSendVoice. A successful save starts a login, and the receiver reacts to the
 * login action broadcast by moving on to the professional data screen.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.JobTypeSelectDialog;
import com.telnovan.sword.data.response.GetArtisanTypeList;
import com.telnovan.sword.data.response.SaveAccount;
import com.telnovan.sword.data.response.SaveArtisanType;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;
import com.telnovan.view.CheckBox;
import com.telnovan.view.RadioGroup;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements ServerTask.CallBack {

    private View btnSelectJob;
    private View btnSubmit;
    private TextView tvJobType;
    private TextView btnGetValidateCode;
    private EditText etUserName;
    private EditText etValidatecode;
    private EditText etFirstPassword;
    private EditText etSecondPassword;
    private EditText etInputJobType;
    private JobTypeSelectDialog dialog;
    private GetArtisanTypeList getArtisanTypeList;
    private String strPhone;
    private SaveAccount saveAccount;
    private String inputJobText;
    /**
     * -1 means nothing chosen. It is set to a list id from the dialog, or to OTHER_TYPE while a
     * typed job name is being saved, and then to the id the server returns for that name.
     */
    private int jobTypeId = -1;
    private CheckBox checkProtocol;
    /**
     * Starts as true, and onIntent ticks the checkbox to match. Only clicks on the checkbox change
     * it after that.
     */
    private boolean acceptProtocol = true;
    private TextView tvProtocolText;
    private TextView voiceValidateCode;
    /**
     * Gates for the two code options. Each is cleared when its request is sent and set back when
     * the countdown ends; the SMS gate is also set back when its request fails before the
     * countdown starts.
     */
    private boolean canSendSms = true;
    private boolean canSendVoice = true;
    /**
     * Seconds left on the SMS countdown. A value of 120 means a code was just requested and
     * runCount has not ticked yet, and the failure paths rely on that.
     */
    private int count = 0;
    private Handler handler = new Handler();
    private Runnable runCount;
    /**
     * Placeholder id stored in jobTypeId while a typed job name is being saved on the server.
     */
    private static int OTHER_TYPE = -111;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        startActivity(context, intent);
    }

    @Override
    protected void onIntent(Intent intent) {
        // Keeps the checkbox in step with acceptProtocol, which starts as true.
        checkProtocol.setChecked(true);
    }

    @Override
    protected void buildNavigationTitle(TextView view) {
        view.setOnClickListener(this);
        view.setText(R.string.register);
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.register_activity);
        btnSelectJob = findViewById(R.id.select_job_type_lay);
        btnSelectJob.setOnClickListener(this);
        tvJobType = (TextView) findViewById(R.id.select_job);
        btnGetValidateCode = (TextView) findViewById(R.id.get_validate_code);
        btnGetValidateCode.setOnClickListener(this);
        etUserName = (EditText) findViewById(R.id.user_name);
        etValidatecode = (EditText) findViewById(R.id.validate_code);
        etFirstPassword = (EditText) findViewById(R.id.user_pwd);
        etSecondPassword = (EditText) findViewById(R.id.user_pwd_re);
        btnSubmit = findViewById(R.id.register_btn);
        btnSubmit.setOnClickListener(this);
        checkProtocol = (CheckBox) findViewById(R.id.checkProtocol);
        checkProtocol.setOnClickListener(this);
        voiceValidateCode = (TextView) findViewById(R.id.voice_validate_code);
        voiceValidateCode.setOnClickListener(this);
        tvProtocolText = (TextView) findViewById(R.id.protocol_txt);
        tvProtocolText.setOnClickListener(this);
        // Each run lowers count and reposts itself after 1000 ms while count stays above zero,
        // showing the seconds left on the SMS button. Starting at 120, the first run shows 119 and
        // the 120th run reaches 0 and takes the else branch. At zero it restores the button text,
        // hides and resets the voice option and reopens both send gates.
        runCount = new Runnable() {

            @Override
            public void run() {
                count--;
                if (count > 0) {
                    btnGetValidateCode.setText(count + "");
                    handler.postDelayed(this, 1000);
                } else {
                    btnGetValidateCode.setText(res
                            .getString(R.string.validate_code_get1));
                    voiceValidateCode.setVisibility(View.GONE);
                    voiceValidateCode.setSelected(false);
                    voiceValidateCode.setEnabled(true);
                    voiceValidateCode
                            .setText(R.string.use_audio_auth_code_if_cant_recieve_sms);
                    canSendSms = true;
                    canSendVoice = true;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the base class first. Ids not matched below are ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_job_type_lay:
                getJobType();
                break;
            case R.id.get_validate_code:
                UMStatisticEvent.onEvent(this, "regis_sms");
                // 1 requests the code by SMS and 2 by voice; the value goes to the server as
                // sendType.
                getValidateCode(1);
                break;
            case R.id.voice_validate_code:
                getValidateCode(2);
                break;
            case R.id.checkProtocol:
                // Reads the checkbox state after the click instead of flipping the flag, so the
                // two never drift apart.
                acceptProtocol = checkProtocol.isChecked();
                break;
            case R.id.protocol_txt:
                TdcWebViewActivity.startActivity(
                        this,
                        "file:///android_asset/protocol.html",
                        getString(R.string.protocol_detail_content));
                break;
            case R.id.register_btn:
                // checkInfoCorrect shows its own toast when a check fails, so nothing more is
                // needed here.
                if (checkInfoCorrect()) {
                    UMStatisticEvent.onEvent(this, "regis_phonenum");
                    submitInfo();
                }
                break;
        }
    }

    /**
     * Validates the phone, then claims the matching send gate before the request goes out. Repeat
     * taps are refused with a toast until the gate reopens. Only SMS sets count to 120; the voice
     * path only changes the look of the voice option. The phone is kept in strPhone, which
     * submitInfo sends later.
     */
    private void getValidateCode(int sendType) {
        strPhone = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtil.showLongToastCenter(R.string.error_empty_phone);
        } else if (!Utils.isPhoneNumber(strPhone)) {
            ToastUtil.showLongToastCenter(R.string.error_phone_no);
        } else {
            switch (sendType) {
                case 1:
                    if (!canSendSms) {
                        ToastUtil.showLongToastCenter(R.string.not_get_validate_code);
                        return;
                    }
                    canSendSms = false;
                    count = 120;
                    break;
                case 2:
                    if (!canSendVoice) {
                        ToastUtil.showLongToastCenter(R.string.not_get_validate_code);
                        return;
                    }
                    canSendVoice = false;
                    voiceValidateCode.setSelected(true);
                    voiceValidateCode.setEnabled(false);
                    voiceValidateCode.setText(R.string.voice_send);
                    break;
            }
            // The voice option is shown whenever any code is requested, so it appears as a
            // fallback after the first SMS request.
            voiceValidateCode.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("phone", strPhone);
            map.put("sendType", sendType);
            map.put("codeType", 1);
            // The reply arrives in onServerSuccess or onServerError under Action.getAuthCode.
            ServerTask.asyncJson(this, new ServerTask(Controller.account,
                    Action.getAuthCode, BaseDataImpl.class), map);
        }
    }

    /**
     * Fetches the job type list with no parameters. The dialog opens only when the reply reaches
     * onServerSuccess.
     */
    private void getJobType() {
        ServerTask.asyncJson(this, new ServerTask(Controller.account,
                        Action.getArtisanTypeList, GetArtisanTypeList.class), null,
                false);
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, showing one toast for it.
     * The do/while(false) runs exactly once and exists only so break can be used. The password
     * needs at least 8 characters. The job check only looks for text in the job label, not at
     * jobTypeId.
     */
    private boolean checkInfoCorrect() {
        boolean correct = false;
        do {
            if (TextUtils.isEmpty(etUserName.getText())) {
                ToastUtil.showLongToastBottom(R.string.please_input_phone_num);
            } else if (!Utils.isPhoneNumber(etUserName.getText().toString())) {
                ToastUtil.showLongToastBottom(R.string.please_input_correct_phone);
            } else if (TextUtils.isEmpty(etValidatecode.getText())) {
                ToastUtil.showLongToastBottom(R.string.please_input_validate_code);
            } else if (TextUtils.isEmpty(etFirstPassword.getText())) {
                ToastUtil.showLongToastBottom(R.string.please_input_password);
            } else if (etFirstPassword.getText().length() < 8) {
                ToastUtil.showLongToastBottom(R.string.password_must_between_eight_to_sixteen);
            } else if (TextUtils.isEmpty(etSecondPassword.getText())) {
                ToastUtil.showLongToastBottom(R.string.please_input_password_more);
            } else if (!etFirstPassword.getText().toString()
                    .equals(etSecondPassword.getText().toString())) {
                ToastUtil.showLongToastBottom(R.string.two_password_not_the_same);
            } else if (TextUtils.isEmpty(tvJobType.getText())) {
                ToastUtil.showLongToastBottom(R.string.please_select_your_job);
            } else if (!acceptProtocol) {
                ToastUtil.showLongToastCenter(R.string.error_protocol);
            } else {
                correct = true;
            }
            break;
        } while (false);
        return correct;
    }

    /**
     * Sends the phone captured in strPhone when a code was last requested, not the current text of
     * the field. The password is trimmed and MD5-hashed before it is sent, and jobTypeId is sent
     * as it stands.
     */
    private void submitInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", strPhone);
        map.put("password",
                Utils.md5(etFirstPassword.getText().toString().trim()));
        map.put("authCode", etValidatecode.getText().toString().trim());
        map.put("artisanTypeId", jobTypeId);
        ServerTask.asyncJson(
                this,
                new ServerTask(Controller.account, Action.saveAccount,
                        SaveAccount.class), map);
    }

    @Override
    public void onServerSuccess(Action action, Object result, long id,
                                Object... inputs) throws Exception {
        switch (action) {
            case getAuthCode:
                BaseDataImpl b = (BaseDataImpl) result;
                if (b.isSuccess()) {
                    // Removes any pending tick before running one now, so two countdown chains
                    // never run at once. The direct run drops count from 120 to 119 and schedules
                    // the rest.
                    handler.removeCallbacks(runCount);
                    runCount.run();
                } else {
                    ToastUtil.showLongToastBottom(b.getError());
                    // If count is still 120, no tick has run since this SMS request, so the SMS
                    // gate is reopened for a retry.
                    if (count == 120) {
                        canSendSms = true;
                    }
                }
                break;
            case getArtisanTypeList:
                getArtisanTypeList = (GetArtisanTypeList) result;
                if (getArtisanTypeList.isSuccess()) {
                    showJobTypeSelectDialog(getArtisanTypeList);
                } else {
                    ToastUtil.showLongToastBottom(getArtisanTypeList.getError());
                }
                break;
            case saveAccount:
                saveAccount = (SaveAccount) result;
                if (saveAccount.isSuccess()) {
                    ToastUtil.showLongToastBottom("恭喜你，注册成功！");
                    // Logs in with the phone echoed in the response and the same MD5 hash sent at
                    // registration. The receiver from getBroadcastReceiver reacts to the login
                    // action broadcast.
                    LoginModel.getInstance().login(saveAccount.account.phone,
                            Utils.md5(etFirstPassword.getText().toString().trim()),
                            0);
                } else {
                    ToastUtil.showLongToastBottom(saveAccount.getError());
                    // Error code 1014 opens the login screen and closes this one; other errors
                    // only show the message.
                    if (saveAccount.getErrorCode() == 1014) {
                        LoginActivity.startActivity(this);
                        finish();
                    }
                }
                break;
            case saveArtisanType:
                SaveArtisanType saveArtisanType = (SaveArtisanType) result;
                if (saveArtisanType.isSuccess()) {
                    // The label and id change only once the server accepts the typed name, and
                    // OTHER_TYPE is replaced by the returned id.
                    tvJobType.setText(inputJobText);
                    jobTypeId = saveArtisanType.artisan_type_id;
                } else {
                    ToastUtil.showLongToastBottom(saveArtisanType
                            .getError());
                }
                break;
        }
    }

    @Override
    public void onServerError(Action action, long id,
                              Object... inputs) {
        // Uses the same retry rule as a failed reply: the SMS gate reopens only if the countdown
        // never started.
        if (action == Action.getAuthCode && count == 120) {
            canSendSms = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so runCount cannot touch this activity's views after it is
        // destroyed.
        handler.removeCallbacks(runCount);
        super.onDestroy();
    }

    /**
     * Radio indexes below the list size pick a listed job directly, and any higher index is the
     * free-text option. With 5 listed jobs, index 3 sets the label and id from list item 3, while
     * index 5 enables the text field. A new dialog is built on every fetch and replaces the one in
     * dialog.
     */
    private void showJobTypeSelectDialog(GetArtisanTypeList getArtisanTypeList) {
        dialog = new JobTypeSelectDialog(this, getArtisanTypeList,
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int which) {
                        if (!isOtherJob(which)) {
                            tvJobType
                                    .setText(getArtisanTypeList.artisan_type_list
                                            .get(which).artisan_type_name);
                            jobTypeId = getArtisanTypeList.artisan_type_list
                                    .get(which).artisan_type_id;
                            etInputJobType.setEnabled(false);
                        } else {
                            // Enabling the field is what tells clickSureBtn that the free-text
                            // option is chosen.
                            etInputJobType.setEnabled(true);
                        }

                    }

                    private Boolean isOtherJob(int which) {
                        return which < getArtisanTypeList.artisan_type_list.size() ? false
                                : true;
                    }
                }, new JobTypeSelectDialog.CallBack() {

            @Override
            public void clickSureBtn() {
                // Refuses to close when no listed job was picked and the free-text option is off.
                // With the option on and text typed, the id becomes OTHER_TYPE and the name is
                // sent to be saved. With the option on but the field empty, the dialog just
                // closes.
                if (jobTypeId < 0 && !etInputJobType.isEnabled()) {
                    ToastUtil.showLongToastBottom(R.string.please_input_job_type);
                } else {
                    if (!TextUtils.isEmpty(etInputJobType.getText())
                            && etInputJobType.isEnabled()) {
                        jobTypeId = OTHER_TYPE;
                        inputJobText = etInputJobType.getText().toString();
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("artisanTypeName", inputJobText);
                        ServerTask.asyncJson(
                                RegisterActivity.this,
                                new ServerTask(Controller.account,
                                        Action.saveArtisanType, SaveArtisanType.class),
                                map);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The field is looked up only after show(), and both listeners above read it, so they
        // depend on this assignment being done before the user interacts.
        etInputJobType = (EditText) dialog.findViewById(R.id.input_other_job_type);
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        BroadcastReceiver br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Opens profile completion for the phone of the current account and closes
                // registration.
                CompleteProfessionalDataActivity.startActivity(RegisterActivity.this, LoginModel.getInstance().getCurrentAccountPhone(),0);
                RegisterActivity.this.finish();
            }
        };
        IntentFilter ins = new IntentFilter();
        ins.addAction("com.telnovan.sword.login_action");
        // The receiver is registered here and handed back to the base class.
        this.registerReceiver(br, ins);
        return br;
    }

}
