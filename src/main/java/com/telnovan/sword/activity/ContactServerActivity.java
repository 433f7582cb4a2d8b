/*
 * Shows a customer service screen where the user can copy a service account string to the
 * clipboard, place a phone call, or send written feedback. submit sends the trimmed text with the
 * device model under saveFeedback. onServerSuccess then closes the screen if the server accepts
 * it, or shows the server's error otherwise.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;

import java.util.HashMap;

/**
 * 
 * <br>
 * 类描述:联系客服
 * 
 */
public class ContactServerActivity extends BaseActivity implements ServerTask.CallBack {

    private EditText etTipContent;

    @Override
    protected void buildNavigationTitle(TextView navigationTitle) {
        navigationTitle.setText(R.string.contact_customer_services);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_tip_content:
            copyText();
            break;
        case R.id.tv_submit:
            submit();
            break;
        case R.id.lyt_call:
            // ACTION_CALL dials at once without showing the dialer, and Android requires the
            // CALL_PHONE permission for it.
            Uri uri = Uri.parse("tel:02000000000");
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            startActivity(intent);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.contact_server_activity);
        TextView tipContent = (TextView) findViewById(R.id.tv_tip_content);
        // Colors the account string inside the tip text; tapping that text copies the same string.
        Utils.changeColor(tipContent, "demo_service_account", R.color.c_6daedb);
        tipContent.setOnClickListener(this);
        etTipContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.lyt_call).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void onIntent(Intent paramIntent) {
    }

    @Override
    public void onServerError(Action action, long id, Object... params) {
        // A failed request only shows a toast and leaves the text in place so it can be sent
        // again.
        showBottomCenterThoast(R.string.network_error);
    }

    @Override
    public void onServerSuccess(Action action, Object resultObj, long id,
            Object... params) throws Exception {
        switch (action) {
        case saveFeedback: {
            BaseDataImpl baseData = (BaseDataImpl) resultObj;
            if (baseData.isSuccess()) {
                showBottomCenterThoast(R.string.feedback_successfully);
                finish();
            } else {
                showBottomCenterThoast(baseData.getError());
            }
        }
            break;
        default:
            break;
        }

    }

    private void copyText() {
        ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label and the copied text are the same string.
        c.setPrimaryClip(ClipData.newPlainText("demo_service_account", "demo_service_account"));
        ToastUtil.showShortToastBottom(R.string.has_copy_to_clipboard);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ContactServerActivity.class);
        startActivity(activity, intent);
    }

    private void submit() {
        // Whitespace-only input counts as empty and is rejected before any request is made.
        String content = etTipContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showBottomCenterThoast(R.string.advise_can_not_be_empty);
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The platform type is sent as the fixed value 2, alongside the device model from
        // Build.MODEL.
        map.put("phoneSystemType", 2);
        map.put("phoneModel", Build.MODEL);
        map.put("content", content);
        // The reply reaches onServerSuccess under saveFeedback.
        ServerTask task = new ServerTask(Controller.feedback,
                Action.saveFeedback);
        ServerTask.asyncJson(this, task, map);
    }

}
