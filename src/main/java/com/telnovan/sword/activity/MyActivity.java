/*
 * Builds the personal-centre screen. The header shows the current account's name and photo. Four
 * rows log a statistics event and then open account management, professional data or about-us, or
 * show the share dialog. A broadcast receiver refreshes the header when account info is updated
 * and closes the screen on logout. In debug builds an extra entry opens the server settings
 * screen. The share dialog is built once from the loaded app config and then reused.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.Application;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.ShareAppDialog;
import com.telnovan.sword.data.response.GetConfig;
import com.telnovan.sword.model.AppConfigManager;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.RoundImageView;

public class MyActivity extends BaseActivity {

    private RoundImageView ivHead;
    private TextView tvName;
    private ShareAppDialog shareDialog;

    @Override
    protected void onCreateView() {

        setContentViewBase(R.layout.my_activity);

        ivHead = (RoundImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);

        findViewById(R.id.lyt_account_manager).setOnClickListener(this);
        findViewById(R.id.lyt_profession_setting).setOnClickListener(this);
        findViewById(R.id.lyt_about_us).setOnClickListener(this);
        findViewById(R.id.lyt_share_app).setOnClickListener(this);

        // The header is filled at once from LoginModel, so a current account must already exist
        // when this screen is created.
        updateAccountInfo();

        // The server-settings entry is visible and clickable only while Application.isDebug is
        // set.
        if (Application.isDebug) {
            findViewById(R.id.tv_setserver).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_setserver).setOnClickListener(this);
        }
    }

    @Override
    protected void onIntent(Intent intent) {

    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {

        tvTitle.setText(R.string.my);

    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // The filter below lists only these two actions, so these are the only intents
                // that reach this receiver.
                if (action.equals("com.telnovan.sword.update_account_info_action")) {

                    // 更新用户信息
                    updateAccountInfo();

                } else if (action.equals("com.telnovan.sword.logout_action")) {
                    finish();

                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnovan.sword.update_account_info_action");
        intentFilter.addAction("com.telnovan.sword.logout_action");
        // The receiver is registered here and also returned, and the caller receives the same
        // instance that was registered.
        registerReceiver(broadcastReceiver, intentFilter);

        return broadcastReceiver;
    }

    /**
     * 更新用户信息
     */
    private void updateAccountInfo() {

        // Name and photo are read from the current account on each call, so calling this again
        // after an update broadcast shows the new values.
        tvName.setText(LoginModel.getInstance().getCurrentAccount().account_name);
        ImageLoadUtil.setImage(ivHead, LoginModel.getInstance().getCurrentAccount().account_photo,
                R.drawable.default_user);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.lyt_account_manager:
                UMStatisticEvent.onEvent(this, "my_idmng");
                AccountManagerActivity.startActivity(this);
                break;
            case R.id.lyt_profession_setting:
                UMStatisticEvent.onEvent(this, "my_professional");
                CompleteProfessionalDataActivity.startActivity(this, LoginModel.getInstance().getCurrentAccount().account_name, 1);

                break;
            case R.id.lyt_about_us:
                UMStatisticEvent.onEvent(this, "my_aboutus");
                AboutUsActivity.startActivity(this);
                break;
            case R.id.lyt_share_app:

                UMStatisticEvent.onEvent(this, "my_share");
                showShareAppDialog();
                break;

            case R.id.tv_setserver:
                SettingServerConfigActivity.startActivity(this);

            default:
                // Ids not handled above go to the base class's click handling.
                super.onClick(view);
                break;
        }
    }

    /**
     * 分享APP
     */
    private void showShareAppDialog() {

        // If the config or its share section has not loaded, a retry toast is shown instead of the
        // dialog.
        if (AppConfigManager.getInstance().getConfig() == null || AppConfigManager.getInstance().getConfig().share_soft == null) {

            showBottomCenterThoast(R.string.data_load_fail_please_retry_later);
            return;
        }

        // The dialog's title, content and link are set only when it is first built. Later taps
        // reuse it, so config changes made after the first share do not show in it.
        if (shareDialog == null) {

            GetConfig config = AppConfigManager.getInstance().getConfig();

            shareDialog = new ShareAppDialog(this);
            shareDialog.setTitle(config.share_soft.title);
            shareDialog.setContent(config.share_soft.content);
            shareDialog.setLink(config.share_soft.url);

        }

        shareDialog.show();

    }

    public static void startActivity(Activity activity) {

        // Delegates to the inherited two-argument startActivity helper.
        startActivity(activity, new Intent(activity, MyActivity.class));

    }

}
