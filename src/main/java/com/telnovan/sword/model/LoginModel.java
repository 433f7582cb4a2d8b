/*
 * Keeps the logged-in account as a lazily created single instance, storing phone, password and
 * account JSON in shared preferences. On construction it restores the cached account. If one is
 * found, it marks the user logged in and silently logs in again with the stored phone and
 * password. login sends a getUserAccount request. onServerSuccess stores the account, saves
 * preferences and broadcasts LOGIN_ACTION; on error codes 2103 or 2104 it logs out a logged-in
 * user. logout and updateAccountInfo send their own broadcasts so other components can react.
 */
package com.telnovan.sword.model;

import android.content.Intent;
import android.text.TextUtils;

import com.telnovan.AppInit;
import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.data.entity.AccountInfo;
import com.telnovan.sword.data.response.GetUserAccount;
import com.telnovan.util.JsonUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.util.HashMap;

public class LoginModel implements ServerTask.CallBack {

    public static final String KLOGIN_PHONE = "com.telnovan.sword.login_phone";
    public static final String KLOGIN_PASSWORD = "com.telnovan.sword.login_password";
    public static final String KACCOUNT_INFO = "com.telnovan.sword.account_info";

    public static final int LOGIN_TYPE_PASSWORD = 0;
    public static final int LOGIN_TYPE_AUTHCODE = 1;

    /**
     * Broadcast actions sent through the application context after login, logout and account
     * updates.
     */
    public static final String LOGIN_ACTION = "com.telnovan.sword.login_action";
    public static final String LOGOUT_ACTION = "com.telnovan.sword.logout_action";
    public static final String UPDATE_ACCOUNT_INFO_ACTION = "com.telnovan.sword.update_account_info_action";

    private static LoginModel g_instance = null;
    private AccountInfo account;

    private boolean isLogin;
    /**
     * Set only from a successful login reply, so it stays false after a restart until the
     * auto-login reply arrives.
     */
    private boolean isTDCAccount = false;

    public static LoginModel getInstance(){
        if(g_instance == null){
            g_instance = new LoginModel();
        }
        return g_instance;
    }
    public LoginModel(){
        getAccountData();
        if(account != null){
            // The user counts as logged in from cached data alone, before the server confirms it.
            isLogin = true;
            autoLogin();
        }else{
            isLogin = false;
        }
    }

    public AccountInfo getCurrentAccount(){
        return account;
    }

    /**
     * Returns an empty string instead of null; the phone survives logout because logout writes it
     * back.
     */
    public String getCurrentAccountPhone(){
        String res = Utils.getShareString(KLOGIN_PHONE);
        if(TextUtils.isEmpty(res)){
            res = "";
        }
        return res;
    }


    public boolean isLogin(){
        return isLogin;
    }

    public boolean isTdcAccount(){
        return isTDCAccount;
    }

    public void login(String account, String password, int loginType){
        login(account, password, loginType, true);
    }

    /**
     * An empty account or password sends nothing. The second value goes out as password or
     * authCode depending on loginType, and any other type sends neither.
     */
    public void login(String account, String password, int loginType, boolean showProgress){
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            return;
        }
        HashMap<String,Object> param = new HashMap<>();
        param.put("phone", account);
        param.put("loginType", loginType);
        switch (loginType){
            case LOGIN_TYPE_PASSWORD:
                param.put("password", password);
                break;
            case LOGIN_TYPE_AUTHCODE:
                param.put("authCode", password);
                break;
        }

        ServerTask.asyncJson(LoginModel.this, new ServerTask(Controller.account, Action.getUserAccount, GetUserAccount.class), param, showProgress);
    }

    public void logout(){
        // Keeps the phone but clears the password and account JSON; it reads account.phone, so
        // account must be non-null here.
        Utils.putShareValue(KLOGIN_PHONE, account.phone).putString(KLOGIN_PASSWORD,  "").putString(KACCOUNT_INFO, "").commit();
        isLogin = false;
        account = null;
        sendLogoutBroadcast();
    }

    /**
     * The account is restored only when phone, password and account JSON are all non-empty.
     */
    private void getAccountData(){
        String phone = Utils.getShareString(KLOGIN_PHONE);
        String password = Utils.getShareString(KLOGIN_PASSWORD);
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
            String data = Utils.getShareString(KACCOUNT_INFO);
            if(!TextUtils.isEmpty(data)){
                account = JsonUtil.toObject(data, AccountInfo.class, true);
            }
        }
    }

    private void saveAccountData(GetUserAccount data){
        // The token is Base64-decoded and then DES-decrypted, and the result is stored as the
        // password that autoLogin later sends. If decryption throws, the error is printed and
        // nothing is saved, although the caller has already set the in-memory account.
        if(data == null || TextUtils.isEmpty(data.token)){
            return;
        }
        isTDCAccount = data.isTdcAccount();
        try {
            //对返回的token数据进行解密
            byte[] dc = ToolCipher.decryptBASE64(data.token);
            String str = new String(ToolCipher.decryptDES(dc, "DES_KEY_PLACEHOLDER"));

            Utils.putShareValue(KLOGIN_PHONE, data.account.phone).putString(KLOGIN_PASSWORD, str).putString(KACCOUNT_INFO, JsonUtil.toString(data.account)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updateAccountInfo(AccountInfo newAccount){
        // A null account is ignored: nothing is saved or broadcast.
        if(newAccount != null){
            account = newAccount;
            Utils.putShareValue(KACCOUNT_INFO, JsonUtil.toString(account)).commit();
            Intent intent = new Intent();
            intent.setAction(UPDATE_ACCOUNT_INFO_ACTION);
            AppInit.CONTEXT.sendBroadcast(intent);
        }
    }

    public void updateAccountPassword(String pswd){
        // Stores the value as given; autoLogin sends it as the password.
        Utils.putShareValue(KLOGIN_PASSWORD, pswd).commit();
    }

    private void sendLoginBroadcast(){
        Intent intent = new Intent();
        intent.setAction(LOGIN_ACTION);
        AppInit.CONTEXT.sendBroadcast(intent);
    }

    private void sendLogoutBroadcast(){
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION);
        AppInit.CONTEXT.sendBroadcast(intent);
    }

    /**
     * Logs in silently, with no progress indicator, using the stored phone and password.
     */
    public void autoLogin(){
        String phone = Utils.getShareString(KLOGIN_PHONE);
        String password = Utils.getShareString(KLOGIN_PASSWORD);
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
            login(phone, password, LOGIN_TYPE_PASSWORD, false);
        }
    }

    @Override
    public void onServerError(Action action, long id, Object... arg2) {
        switch (action) {
            case getUserAccount: {
                ToastUtil.showLongToastBottom("网络错误");
            }
            break;
        }
    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... arg2) throws Exception {
        switch (action) {
            case getUserAccount:
                GetUserAccount getUserAccount = (GetUserAccount) data;
                if (getUserAccount.isSuccess()) {
                    // The account and login flag are set before saving and broadcasting, so
                    // receivers of LOGIN_ACTION see the logged-in state.
                    account = getUserAccount.account;
                    isLogin = true;
                    saveAccountData(getUserAccount);
                    sendLoginBroadcast();
                }else{
                    // Codes 2103 and 2104 log the user out only if currently logged in; every
                    // failed reply shows the server's error text.
                    switch (getUserAccount.getErrorCode()){
                        case 2103:
                        case 2104:
                            if(isLogin()){
                                logout();
                            }
                            break;
                    }
                    ToastUtil.showLongToastBottom(getUserAccount.getError());
                }
                break;
        }
    }
}
