/*
 * Bottom-anchored share dialog with six share buttons and a cancel button. Callers fill in the
 * content, title, link and image through the IShare setters, and each setter forwards its value
 * into one UmShareUtils created with the dialog. Tapping a share button runs the matching
 * UmShareUtils call and then hides the dialog. The link is also kept in url, because the QR button
 * passes it to QrcodeShareActivity, so setLink must run before that tap.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.telnovan.IShare;
import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.QrcodeShareActivity;
import com.telnovan.util.UmShareUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * The dialog is its own click listener for every button and its own share-board listener, whose
 * onShow and onDismiss just show or dismiss it.
 */
public class ShareAppDialog extends BaseDialog implements View.OnClickListener,
        SocializeListeners.UMShareBoardListener, IShare {
    /**
     * The same Activity backs the dialog and shareUtils, and is used here to build UMImage objects
     * and to launch the QR screen.
     */
    private Activity activity;
    /**
     * Holds the single share payload: every IShare setter writes into it and every share button
     * calls into it, so all targets get the same content.
     */
    private UmShareUtils shareUtils;

    public ShareAppDialog(Activity context) {
        super(context, R.style.portraiImageDialog);
        this.activity = context;
        shareUtils = new UmShareUtils(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.share_app_dialog);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.lyt_wechat).setOnClickListener(this);
        findViewById(R.id.lyt_wechat_timeline).setOnClickListener(this);
        findViewById(R.id.lyt_weibo).setOnClickListener(this);
        findViewById(R.id.lyt_qqzone).setOnClickListener(this);
        findViewById(R.id.lyt_qq).setOnClickListener(this);
        findViewById(R.id.lyt_qrcode).setOnClickListener(this);

        // Outside touches do not close the dialog; the cancel button or a tap on a target does.
        super.setGravity(Gravity.BOTTOM);
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Each share button makes its share call first and then hides the dialog, while cancel
        // only hides it; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                hideDialog();
                break;
            case R.id.lyt_wechat:
                shareUtils.weixinFriend();
                hideDialog();
                break;
            case R.id.lyt_wechat_timeline:
                shareUtils.weixinFriendCircle();
                hideDialog();
                break;
            case R.id.lyt_qq:
                shareUtils.qq();
                hideDialog();
                break;
            case R.id.lyt_qqzone:
                shareUtils.qzone();
                hideDialog();
                break;
            case R.id.lyt_weibo:
                shareUtils.weibo();
                hideDialog();
                break;
            // The link set last goes to the QR screen, which shows its default title.
            case R.id.lyt_qrcode:
                // url is still null here if setLink was never called.
                QrcodeShareActivity.startActivity(activity, url, null);
                hideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Share-board callback that dismisses this dialog along with the board.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Share-board callback that shows this dialog.
     */
    @Override
    public void onShow() {
        show();
    }

    @Override
    protected void setAttributes(Window window) {
        super.setAttributes(window);
    }

    interface CancelCallBack {
        void dismissDialog();
    }

    @Override
    public void setContent(String content) {
        shareUtils.setContent(content);
    }

    @Override
    public void setTitle(String title) {
        shareUtils.setTitle(title);
    }

    /**
     * Stores the link in the payload and also in url, which is the copy the QR button reads.
     */
    @Override
    public void setLink(String link) {
        shareUtils.setLink(link);
        url=link;
    }

    @Override
    public void setShareImage(Bitmap bitmap) {
        UMImage umImage = new UMImage(activity, bitmap);
        shareUtils.setUmImage(umImage);
    }

    @Override
    public void setShareImage(File file) {
        UMImage umImage = new UMImage(activity, file);
        shareUtils.setUmImage(umImage);
    }

    /**
     * A null or empty URL is skipped, so any image set earlier stays in shareUtils.
     */
    @Override
    public void setShareImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            UMImage umImage = new UMImage(activity,imageUrl);
            shareUtils.setUmImage(umImage);
        }
    }

    @Override
    public void setOnlyImage(boolean isOnlyImage) {
        shareUtils.setOnlyImage(isOnlyImage);
    }

    /**
     * The last value passed to setLink; it is null until then.
     */
    private String url;
}
