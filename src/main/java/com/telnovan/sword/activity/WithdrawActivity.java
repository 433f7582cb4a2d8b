/*
 * Lets the signed-in user ask for a withdrawal to either an Alipay account or a bank card, gated
 * by a verification code sent to the account's phone. Touching one of the two type rows sets
 * withdrawType, swaps the selection icons and shows only that type's form. The two code buttons
 * call getValidateCode, which clears a send flag and posts a request. On success, onServerSuccess
 * starts a one-second countdown on a Handler, and resetAuthCodeState re-allows both requests when
 * it ends or when a request fails. The withdraw button checks the visible form in
 * checkInfoIsImpleted, sends it through applyToWithdraw, and opens the success screen when the
 * server accepts it.
 */
package com.telnovan.sword.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

public class WithdrawActivity extends BaseActivity implements ServerTask.CallBack {

    private View vAlipayDataFillInArea, vBankCardDataFillInArea, vTypeAlipay, vTypeBankAccount, vAlipaySelecticon,
            vBankSelection;
    private TextView tvAccountPhoneNumber, tvBtnGetAuthCode, tvBtnWithdraw, tvVoiceValidateCodeTip;
    /**
     * Current form type, TYPE_ALIPAY or TYPE_BANK_CARD. It starts at 1, so checkInfoIsImpleted and
     * sureToWithdraw act on the Alipay form until the bank row is touched.
     */
    private int withdrawType = 1;
    /**
     * canSendSms and canSendVoice are cleared when a code is requested. Both are set back
     * together, when the countdown ends or when a request fails with no countdown running.
     */
    private boolean canSendSms = true;
    private boolean canSendVoice = true;// 可以发语音
    /**
     * A new Handler is made each time a successful code request starts a countdown. onDestroy
     * clears its pending ticks so the runnable stops touching views once the screen is gone.
     */
    private Handler handler;
    /**
     * Non-null only while a countdown runs. It blocks a second countdown and makes
     * resetAuthCodeState do nothing until the final tick sets it back to null.
     */
    private Runnable countdown;
    /**
     * Seconds left on the SMS button. An SMS request sets it to 120, and each countdown tick
     * lowers it by one.
     */
    private int count = 0;

    /**
     * Both type values also serve as the transferType field sent in applyToWithdraw.
     */
    private static final int TYPE_ALIPAY = 1;

    private static final int TYPE_BANK_CARD = 3;

    private EditText etBankCardAccount;

    private EditText etBankCardNumber;

    private EditText etBankName;

    private EditText etBankOpenAccountArea;

    private EditText etBankCardYourName;

    private EditText etBankCardPhoneNumber;

    private EditText etAlipayAccount;

    private EditText etAlipayName;

    private EditText etAlipayPhoneNumber;

    private EditText etInputAuthCode;

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {
        tvTitle.setText(R.string.withdraw);
    }

    /**
     * Routes the three buttons registered in onCreateView. The number passed to getValidateCode
     * becomes the request's sendType: 1 for SMS, 2 for voice. Other views fall through to
     * BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_number:
                getValidateCode(1);
                break;
            case R.id.voice_validate_code:
                getValidateCode(2);
                break;
            case R.id.tv_withdraw_btn:
                sureToWithdraw();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.withdraw_activity);
        vAlipayDataFillInArea = findViewById(R.id.alipay_data_fill_in_area);
        vBankCardDataFillInArea = findViewById(R.id.bank_card_data_fill_in_area);
        tvAccountPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        vTypeAlipay = findViewById(R.id.alipay_type);
        vTypeBankAccount = findViewById(R.id.bank_card_type);
        vAlipaySelecticon = findViewById(R.id.alipay_select_icon);
        vBankSelection = findViewById(R.id.bank_card_select_icon);
        tvBtnGetAuthCode = (TextView) findViewById(R.id.tv_get_auth_number);
        tvBtnGetAuthCode.setOnClickListener(this);
        tvBtnWithdraw = (TextView) findViewById(R.id.tv_withdraw_btn);
        tvBtnWithdraw.setOnClickListener(this);
        tvVoiceValidateCodeTip = (TextView) findViewById(R.id.voice_validate_code);
        tvVoiceValidateCodeTip.setOnClickListener(this);
        etBankCardAccount = (EditText) findViewById(R.id.et_bank_card_account);
        etBankCardNumber = (EditText) findViewById(R.id.et_bank_card_number);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etBankOpenAccountArea = (EditText) findViewById(R.id.et_open_account_area);
        etBankCardYourName = (EditText) findViewById(R.id.et_your_name_bank_card);
        etBankCardPhoneNumber = (EditText) findViewById(R.id.et_your_phone_number_bank_card);
        etAlipayAccount = (EditText) findViewById(R.id.et_alipay_account);
        etAlipayName = (EditText) findViewById(R.id.et_your_name_alipay);
        etAlipayPhoneNumber = (EditText) findViewById(R.id.et_your_phone_number_alipay);
        etInputAuthCode = (EditText) findViewById(R.id.tv_input_auth_number);
        // onTouch fires for every touch event, so the switch happens on the first down event.
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        vTypeAlipay.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                withdrawType = TYPE_ALIPAY;
                vAlipaySelecticon.setBackgroundResource(R.drawable.select_icon_type);
                vBankSelection.setBackgroundResource(R.drawable.unselect_icon_type);
                vAlipayDataFillInArea.setVisibility(View.VISIBLE);
                vBankCardDataFillInArea.setVisibility(View.GONE);
                return false;
            }
        });
        vTypeBankAccount.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                withdrawType = TYPE_BANK_CARD;
                vBankSelection.setBackgroundResource(R.drawable.select_icon_type);
                vAlipaySelecticon.setBackgroundResource(R.drawable.unselect_icon_type);
                vBankCardDataFillInArea.setVisibility(View.VISIBLE);
                vAlipayDataFillInArea.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    protected void onIntent(Intent intent) {
        // The header shows the current account's phone, which is the same number getValidateCode
        // sends the code to.
        tvAccountPhoneNumber.setText(res.getString(R.string.phone_txt_and_number, LoginModel.getInstance()
                .getCurrentAccount().phone));
        Utils.changeColor(tvVoiceValidateCodeTip, "语音验证码", R.color.c_6daedb);
    }

    @Override
    public void onServerError(Action action, long id, Object... extras) {
        // Only a failed code request is undone here; a failed withdrawal leaves the form and
        // buttons as they are.
        if (action == Action.getAuthCode) {
            resetAuthCodeState();
        }
    }

    @Override
    protected void onDestroy() {
        // handler is still null if no code request has succeeded yet.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Puts both code buttons back to their idle text and state and re-allows both kinds of
     * request. It returns at once while a countdown runs, so a failed voice request during an SMS
     * countdown neither resets the number shown nor lets a second SMS through.
     */
    private void resetAuthCodeState() {
        if (countdown != null) {
            return;
        }
        count = 0;
        tvBtnGetAuthCode.setText(res.getString(R.string.validate_code_get1));
        tvVoiceValidateCodeTip.setSelected(false);
        tvVoiceValidateCodeTip.setEnabled(true);
        tvVoiceValidateCodeTip.setText(R.string.use_audio_auth_code_if_cant_recieve_sms);
        canSendSms = true;
        canSendVoice = true;
    }

    @Override
    public void onServerSuccess(Action action, Object obj, long id, Object... extras) throws Exception {
        BaseDataImpl data = (BaseDataImpl) obj;
        switch (action) {
            case getAuthCode:
                if (data.isSuccess()) {
                    // A request that succeeds while a countdown already runs, such as a voice code
                    // during the SMS wait, does not start a second countdown.
                    if (countdown != null) {
                        break;
                    }
                    handler = new Handler();
                    // Each tick lowers count and reposts itself one second later while count stays
                    // above zero. After an SMS request count is 120, so the button shows 119 at
                    // once and 1 after 118 more seconds, and the next tick ends the countdown.
                    // After a voice request with no SMS countdown, count is 0, so the first tick
                    // takes it to -1 and the countdown ends at once.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            count--;
                            if (count > 0) {
                                tvBtnGetAuthCode.setText(count + "");
                                handler.postDelayed(this, 1000);
                            } else {
                                // The ending tick hides the voice tip, and getValidateCode shows
                                // it again on the next request. countdown is cleared before the
                                // reset call because resetAuthCodeState skips its work while
                                // countdown is set.
                                tvVoiceValidateCodeTip.setVisibility(View.GONE);
                                countdown = null;
                                resetAuthCodeState();
                            }
                        }
                    };
                    countdown = r;
                    // post runs the first tick right away rather than after one second.
                    handler.post(r);
                } else {
                    ToastUtil.showLongToastBottom(data.getError());
                    // A rejected request re-enables sending, unless a countdown is already
                    // running.
                    resetAuthCodeState();
                }
                break;
            case saveApplication:
                if (data.isSuccess()) {
                    // Only an accepted application opens the success screen; this activity is not
                    // finished here.
                    WithdrawSuccessActivity.startActivity(this);
                } else {
                    ToastUtil.showLongToastBottom(data.getError());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 申请提现
     */
    private void applyToWithdraw(int type) {
        // Builds the request body from the form of the given type; authCode comes from the shared
        // code field in both cases. Values are sent exactly as typed, because sureToWithdraw has
        // already run checkInfoIsImpleted. A type other than the two constants sends nothing.
        HashMap<String, Object> data = new HashMap<String, Object>();
        switch (type) {
            case TYPE_ALIPAY:
                data.put("authCode", etInputAuthCode.getText().toString());
                data.put("name", etAlipayName.getText().toString());
                data.put("phone", etAlipayPhoneNumber.getText().toString());
                data.put("transferType", TYPE_ALIPAY);
                data.put("alipayAccount", etAlipayAccount.getText().toString());
                ServerTask.asyncJson(this, new ServerTask(Controller.accountWallet, Action.saveApplication,
                        tvBtnWithdraw), data);
                break;
            case TYPE_BANK_CARD:
                data.put("authCode", etInputAuthCode.getText().toString());
                data.put("bankAccountName", etBankCardAccount.getText().toString());
                data.put("bankAccountNumber", etBankCardNumber.getText().toString());
                data.put("bankName", etBankName.getText().toString());
                data.put("transferType", TYPE_BANK_CARD);
                data.put("bankAddress", etBankOpenAccountArea.getText().toString());
                data.put("name", etBankCardYourName.getText().toString());
                data.put("phone", etBankCardPhoneNumber.getText().toString());
                ServerTask.asyncJson(this, new ServerTask(Controller.accountWallet, Action.saveApplication), data);
                break;
        }
    }

    /**
     * 输入信息是否填完
     */
    private boolean checkInfoIsImpleted() {
        // Checks only the form of the current withdrawType, field by field in screen order. It
        // shows a toast for the first empty field, or for a phone that fails Utils.isPhoneNumber,
        // and returns false. Example: an Alipay form with account and name filled but an empty
        // phone stops at the phone toast and never reaches the code check.
        boolean isImplted = true;
        etBankCardAccount = (EditText) findViewById(R.id.et_bank_card_account);
        etBankCardNumber = (EditText) findViewById(R.id.et_bank_card_number);
        etBankOpenAccountArea = (EditText) findViewById(R.id.et_open_account_area);
        etBankCardYourName = (EditText) findViewById(R.id.et_your_name_bank_card);
        etBankCardPhoneNumber = (EditText) findViewById(R.id.et_your_phone_number_bank_card);
        etAlipayAccount = (EditText) findViewById(R.id.et_alipay_account);
        etAlipayName = (EditText) findViewById(R.id.et_your_name_alipay);
        etAlipayPhoneNumber = (EditText) findViewById(R.id.et_your_phone_number_alipay);
        if (withdrawType == TYPE_ALIPAY) {
            if (TextUtils.isEmpty(etAlipayAccount.getText())) {
                // 支付宝帐号不能为空
                ToastUtil.showLongToastBottom("请输入支付宝账号");
                return false;
            } else if (TextUtils.isEmpty(etAlipayName.getText())) {
                ToastUtil.showLongToastBottom("请输入您的名字");
                return false;
            } else if (TextUtils.isEmpty(etAlipayPhoneNumber.getText())) {
                ToastUtil.showLongToastBottom("请输入您的联系电话");
                return false;
            } else if (!Utils.isPhoneNumber(etAlipayPhoneNumber.getText().toString())) {
                ToastUtil.showLongToastBottom(R.string.please_input_correct_phone);
                return false;
            }
        }
        if (withdrawType == TYPE_BANK_CARD) {
            if (TextUtils.isEmpty(etBankCardAccount.getText())) {
                ToastUtil.showLongToastBottom("请输入户名");
                return false;
            } else if (TextUtils.isEmpty(etBankCardNumber.getText())) {
                ToastUtil.showLongToastBottom("请输入您的卡号");
                return false;
            } else if (TextUtils.isEmpty(etBankName.getText())) {
                ToastUtil.showLongToastBottom("请输入银行名");
                return false;
            } else if (TextUtils.isEmpty(etBankOpenAccountArea.getText())) {
                ToastUtil.showLongToastBottom("请输入您的开户地");
                return false;
            } else if (TextUtils.isEmpty(etBankCardYourName.getText())) {
                ToastUtil.showLongToastBottom("请输入您的名字");
                return false;
            } else if (TextUtils.isEmpty(etBankCardPhoneNumber.getText())) {
                ToastUtil.showLongToastBottom("请输入您的联系电话");
                return false;
            } else if (!Utils.isPhoneNumber(etBankCardPhoneNumber.getText().toString())) {
                ToastUtil.showLongToastBottom(R.string.please_input_correct_phone);
                return false;
            }
        }
        // The code field is reached only after the type's own fields pass, so a missing code is
        // reported only when nothing above failed.
        if (TextUtils.isEmpty(etInputAuthCode.getText())) {
            ToastUtil.showLongToastBottom("请输入验证码");
            isImplted = false;
        }
        return isImplted;
    }

    /**
     * 获取验证码
     *
     * @param type 1:获取短信验证码, 2:获取语音验证码
     */
    private void getValidateCode(int type) {
        // SMS and voice each have their own flag, so one SMS and one voice request can both be
        // pending. A second press of the same kind is refused with a toast until
        // resetAuthCodeState runs. Only the SMS path arms the 120-second count; the voice path
        // instead locks its tip view and shows the sent text.
        switch (type) {
            case 1:
                if (canSendSms) {
                    canSendSms = false;
                    count = 120;
                } else {
                    ToastUtil.showLongToastCenter(R.string.not_get_validate_code);
                    return;
                }
                break;
            case 2:
                if (canSendVoice) {
                    canSendVoice = false;
                    tvVoiceValidateCodeTip.setSelected(true);
                    tvVoiceValidateCodeTip.setEnabled(false);
                    tvVoiceValidateCodeTip.setText(R.string.voice_send);
                } else {
                    ToastUtil.showLongToastCenter(R.string.not_get_validate_code);
                    return;
                }
                break;
            default:
                break;
        }
        // Shown for both kinds of request, undoing the hide that happens when a countdown ends.
        tvVoiceValidateCodeTip.setVisibility(View.VISIBLE);
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The phone is the logged-in account's, not one typed in the form, and sendType passes the
        // caller's 1 or 2 through. The reply is parsed as BaseDataImpl, which is what
        // onServerSuccess casts it to.
        data.put("phone", LoginModel.getInstance().getCurrentAccount().phone);
        data.put("sendType", type);
        data.put("codeType", 3);
        ServerTask.asyncJson(this, new ServerTask(Controller.account, Action.getAuthCode, BaseDataImpl.class), data);
    }

    /**
     * 申请提现
     */
    private void sureToWithdraw() {
        // Submits only when checkInfoIsImpleted passes, and the branch taken matches the form that
        // was just checked.
        if (checkInfoIsImpleted()) {
            switch (withdrawType) {
                case TYPE_ALIPAY:
                    etAlipayAccount.getText().toString();
                    etAlipayName.getText().toString();
                    etAlipayPhoneNumber.getText().toString();
                    applyToWithdraw(TYPE_ALIPAY);
                    break;
                case TYPE_BANK_CARD:
                    etBankCardAccount.getText().toString();
                    etBankCardNumber.getText().toString();
                    etBankName.getText().toString();
                    etBankOpenAccountArea.getText().toString();
                    etBankCardYourName.getText().toString();
                    etBankCardPhoneNumber.getText().toString();
                    applyToWithdraw(TYPE_BANK_CARD);
                    break;
            }
        }
    }
}
