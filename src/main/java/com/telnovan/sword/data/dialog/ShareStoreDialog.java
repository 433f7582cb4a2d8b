/*
 * Bottom-anchored share dialog built around one URL given at construction. The URL appears as
 * tappable text that copies it to the clipboard, next to six share buttons and a cancel button.
 * Payload setters forward into a UmShareUtils created per dialog, while the QR button and the copy
 * action both use the constructor URL, and the QR button also passes the public qrcodeTitle. In QR
 * mode, initView hides the second share row, the copy tip and the URL text.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telnovan.IShare;
import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.QrcodeShareActivity;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.UmShareUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareStoreDialog extends BaseDialog implements View.OnClickListener,
        SocializeListeners.UMShareBoardListener, IShare {
    /**
     * Values for the shareType constructor argument: SHARE_TYPE_QRCODE makes initView hide the
     * URL, the copy tip and the second share row, and the default leaves the full layout.
     */
    public static final int SHARE_TYPE_DEFAULT = 0;
    public static final int SHARE_TYPE_QRCODE = 1;
    /**
     * Must hold its final value before initView runs, because the layout is adjusted only there;
     * the two-argument constructor leaves it at SHARE_TYPE_DEFAULT.
     */
    private int shareType = SHARE_TYPE_DEFAULT;

    Activity activity;
    UmShareUtils shareUtils;
    /**
     * Set once at construction; setLink does not change it, so the shown text, the copied text and
     * the QR screen all keep using this value.
     */
    String strURL;
    /**
     * Read when the QR button is tapped, so it can be assigned any time before that; it is null if
     * never set.
     */
    public String qrcodeTitle;

    /**
     * @param context
     * @param url
     * @param shareType 分享类型
     */
    public ShareStoreDialog(Activity context, String url,int shareType) {
        super(context, R.style.portraiImageDialog);
        this.activity = context;
        shareUtils = new UmShareUtils(context);
        strURL = url;
        // Assigned before initView so that the QR-mode hiding sees it.
        this.shareType=shareType;
        initView();
    }

    public ShareStoreDialog(Activity context, String url) {
        super(context, R.style.portraiImageDialog);
        this.activity = context;
        shareUtils = new UmShareUtils(context);
        strURL = url;
        initView();
    }

    /**
     * Puts strURL on the system clipboard as plain text, using it as both the clip label and the
     * content, then shows a short toast; the dialog stays open.
     */
    private void copyText() {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(strURL, strURL);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showShortToastBottom(R.string.has_copy_to_clipboard);
    }

    private void initView() {
        setContentView(R.layout.share_store_dialog);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.lyt_wechat).setOnClickListener(this);
        findViewById(R.id.lyt_wechat_timeline).setOnClickListener(this);
        findViewById(R.id.lyt_weibo).setOnClickListener(this);
        findViewById(R.id.lyt_qqzone).setOnClickListener(this);
        findViewById(R.id.lyt_qq).setOnClickListener(this);
        findViewById(R.id.lyt_qrcode).setOnClickListener(this);
        // The URL text doubles as the copy button.
        TextView tvUrl=(TextView) findViewById(R.id.tv_share_url);
        tvUrl.setOnClickListener(this);
        tvUrl.setText(strURL);
        if(shareType==SHARE_TYPE_QRCODE){
            findViewById(R.id.lyt_second_share).setVisibility(View.GONE);
            findViewById(R.id.tv_copy_tip).setVisibility(View.GONE);
            findViewById(R.id.tv_share_url).setVisibility(View.GONE);
        }

        // Outside touches do not close the dialog; cancel or a tapped target does.
        super.setGravity(Gravity.BOTTOM);
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Share buttons and the QR button make their call and then hide the dialog, and cancel
        // only hides it; the URL text copies without hiding.
        switch (v.getId()) {
            case R.id.tv_cancel:
                hideDialog();
                break;
            case R.id.lyt_qrcode:
                QrcodeShareActivity.startActivity(activity, strURL, qrcodeTitle);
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
            case R.id.tv_share_url:
                copyText();
                break;
            default:
                break;
        }
    }

    /**
     * Share-board callback that dismisses this dialog.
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
     * Only the share payload gets the new link; strURL, which is shown and copied, keeps its
     * constructor value.
     */
    @Override
    public void setLink(String link) {
        shareUtils.setLink(link);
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
     * A null or empty URL is skipped, leaving any earlier image in place.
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

}
