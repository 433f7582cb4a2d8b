/*
 * Shows a fixed confirmation screen with the withdraw-success title and layout; WithdrawActivity
 * opens it through the static startActivity helper, and it reads nothing from its intent.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;

public class WithdrawSuccessActivity extends BaseActivity {

    /**
     * Starts a plain intent with no extras, which matches onIntent reading nothing.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {
        tvTitle.setText(R.string.withdraw_success);
        super.buildNavigationTitle(tvTitle);
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.withdraw_success_activity);
    }

    @Override
    protected void onIntent(Intent intent) {
    }

}
