/*
 * Lets the logged-in user edit their account name. onCreateView fills the text box from
 * LoginModel's current account. The navigation-right Save button calls saveNickName, which sends
 * the trimmed name. On success onServerSuccess writes the name into the cached account through
 * LoginModel, shows a message and closes. Server errors are ignored, and a failed response shows
 * the server's error text.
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
import com.telnovan.sword.data.entity.AccountInfo;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.ToastUtil;

import java.util.HashMap;

/** 更改昵称的界面 */
public class ChangeNickNameActivity extends BaseActivity implements ServerTask.CallBack {
    private EditText etNickName;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        startActivity(activity, intent);
    }

    @Override
    protected void buildNavigationRight(LinearLayout mRightContainer) {
        // -1 is the int form of opaque white (0xFFFFFFFF).
        mRightContainer.setBackgroundColor(-1);
        mRightContainer.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, res.getDimensionPixelOffset(R.dimen.d18));
        TextView rightTitle = new TextView(this);
        rightTitle.setId(R.id.id_arrow_left);
        // The label copies the container's pressed and enabled state, so the color selector
        // follows the container. The click listener sits on the container, which onClick matches
        // as activity_navigation_right.
        rightTitle.setDuplicateParentStateEnabled(true);
        rightTitle.setLayoutParams(params);
        rightTitle.setText(R.string.save);
        rightTitle.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
        mRightContainer.addView(rightTitle);

        mRightContainer.setOnClickListener(this);
    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {
        tvTitle.setText(R.string.change_nickname);
    }

    @Override
    protected void onIntent(Intent intent) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_right:
                saveNickName();
                break;
            case R.id.iv_clear_all:
                etNickName.setText("");
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.change_nickname_activity);
        findViewById(R.id.iv_clear_all).setOnClickListener(this);
        etNickName = (EditText) findViewById(R.id.et_nickname);
        etNickName.setText(LoginModel.getInstance().getCurrentAccount().account_name);
        // Puts the cursor after the prefilled name.
        etNickName.setSelection(etNickName.getText().length());
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {}

    @Override
    public void onServerSuccess(Action action, Object response, long id, Object... args) throws Exception {
        switch (action) {
            case updateAccount:
                BaseDataImpl res = (BaseDataImpl) response;
                if (res.isSuccess()) {
                    AccountInfo info = LoginModel.getInstance().getCurrentAccount();
                    // Reads the box again when the response arrives, trimmed the same way as in
                    // saveNickName, and stores that value in the cached account.
                    info.account_name = etNickName.getText().toString().trim();

                    LoginModel.getInstance().updateAccountInfo(info);
                    showBottomCenterThoast(R.string.update_success);
                    finish();
                } else {
                    showBottomCenterThoast(res.getError());
                }
                break;
        }
    }

    private void saveNickName() {
        String nickName = etNickName.getText().toString().trim();
        // The text is trimmed first, so a name made only of spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showLongToastBottom(R.string.nickname_can_not_be_empty);
            return;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("accountId", LoginModel.getInstance().getCurrentAccount().account_id);
            params.put("accountName", nickName);

            ServerTask st = new ServerTask(Controller.account, Action.updateAccount);
            ServerTask.asyncJson(this, st, params);
        }
    }
}
