/*
 * Runs after registration to let the user pick a profile picture from the gallery or camera and
 * enter a nickname, then uploads both to the account service. Each picker returns file paths in a
 * "btmPaths" extra; onActivityResult keeps the first path in photoPath and previews it. The
 * confirm button validates both inputs, records two statistics events, and posts the update. On
 * success the login model is refreshed and the home page opens. The back key and the
 * navigation-left button also lead home, so the profile step can be skipped.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.activity.ImagePickupByCameraActivity;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.RoundImageView;

import java.io.File;
import java.util.HashMap;

public class RegisteSuccessActivity extends BaseActivity implements ServerTask.CallBack
{

    /**
     * The two request codes tell gallery results (11) from camera results (12) in
     * onActivityResult.
     */
    private static int       REQUEST_CODE1 = 11;
    private static int       REQUEST_CODE2 = 12;

    private RoundImageView   ivHeadIcon;
    private View             photoAlbum;
    private View             takePhoto;
    private View             sureBtn;
    private EditText         etNickName;

    /**
     * Null until a picture is picked; the confirm button refuses to upload while it is empty.
     */
    private String           photoPath     = null;

    private void goHomePage()
    {
        // finish() takes this screen off the back stack, so the user cannot navigate back to it
        // from home.
        RootActivity.startActivity(101, this);
        this.finish();
    }

    public static void startActivity(Activity mActivity)
    {
        Intent intent = new Intent(mActivity, RegisteSuccessActivity.class);
        startActivity(mActivity, intent);
    }

    private void uploadNicknameAndHeadIcon()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The nickname is sent as typed, without trimming; emptiness is checked by the caller.
        params.put("accountName", etNickName.getText().toString());
        params.put("file", new File(photoPath));
        ServerTask.asyncJson(this, new ServerTask(Controller.account, Action.updateAccount, BaseDataImpl.class), params);
    }

    @Override
    protected void buildNavigationTitle(TextView navigationTitle)
    {
        navigationTitle.setText(R.string.regist_success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE1 && resultCode == Activity.RESULT_OK)
        {
            if (!data.hasExtra("btmPaths"))
            {
                return;
            }
            String[] paths = data.getStringArrayExtra("btmPaths");
            if (paths.length > 0)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half the width and height, e.g. 2000x1500 becomes
                // 1000x750, for the preview only; the full file at photoPath is what gets
                // uploaded.
                options.inSampleSize = 2;
                photoPath = paths[0]; // just show one image

                Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
                ivHeadIcon.setImageBitmap(bitmap);
            }
        }
        if (requestCode == REQUEST_CODE2 && resultCode == Activity.RESULT_OK)
        {

            String[] paths = data.getStringArrayExtra("btmPaths");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            photoPath = paths[0]; // just show one image
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
            ivHeadIcon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_navigation_left:
                goHomePage();
                break;
            case R.id.photo_album:
                ImagePickupByGalleryActivity.startActivityForResult(this, REQUEST_CODE1, 1, null);
                break;
            case R.id.take_photo:

                ImagePickupByCameraActivity.startActivityForResult(this, REQUEST_CODE2, null);
                break;
            case R.id.sure_btn:
                // The nickname is checked before the photo, so when both are missing only the
                // nickname tip appears.
                if (TextUtils.isEmpty(etNickName.getText()))
                {
                    ToastUtil.showLongToastBottom(R.string.input_nickname_tip);
                    return;
                }
                if (TextUtils.isEmpty(photoPath))
                {
                    ToastUtil.showLongToastBottom(R.string.set_icon_tip);
                    return;
                }

                // Both events are recorded on every confirm tap that passes validation, before the
                // upload result is known.
                UMStatisticEvent.onEvent(this, "regis_nickname");
                UMStatisticEvent.onEvent(this, "regis_favicon");

                uploadNicknameAndHeadIcon();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView()
    {
        setContentViewBase(R.layout.regist_success_activity);
    }

    @Override
    protected void onIntent(Intent intent)
    {
        // Views are bound here rather than in onCreateView, which relies on the layout from
        // onCreateView already being set.
        photoAlbum = findViewById(R.id.photo_album);
        takePhoto = findViewById(R.id.take_photo);
        photoAlbum.setOnClickListener(this);
        takePhoto.setOnClickListener(this);

        ivHeadIcon = (RoundImageView) findViewById(R.id.iv_head_icon);

        sureBtn = findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);

        etNickName = (EditText) findViewById(R.id.et_nickname);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goHomePage();
            // Returns false without calling super, so the back key goes home instead of returning
            // to the previous screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onServerError(Action action, long id, Object... params)
    {
        switch (action)
        {
            case updateAccount:
                // Any network failure of the update shows a generic error; the user stays on this
                // screen and can tap confirm again.
                showCenterThoast(R.string.error_net);
                break;

            default:
                break;
        }
    }

    @Override
    public void onServerSuccess(Action action, Object result, long id, Object... params) throws Exception
    {
        switch (action)
        {
            case updateAccount:
                BaseDataImpl data = (BaseDataImpl) result;
                // Only success navigates home; a failure shows the server's message and keeps the
                // entered data for another try.
                if (data.isSuccess())
                {
                    LoginModel.getInstance().autoLogin(); // 重新拉取个人信息
                    goHomePage();
                }
                else
                {
                    showCenterThoast(data.getError());
                }
                break;

            default:
                break;
        }
    }
}
