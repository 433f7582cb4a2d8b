/*
 * Shows a QR code image generated by the server for a content path, next to the current account's
 * avatar and name, and lets the user save it to the gallery or share it. The flow runs as follows:
 * startActivity packs the path and title into the intent, onCreateView binds views and fills in
 * account info, and onIntent asks the server to create the code image for the path.
 * onServerSuccess stores the response in qrcodeReq and loads its image. saveQrcode and share both
 * wait for qrcodeReq, then capture the vQRcode layout's drawing cache as a bitmap. That bitmap is
 * written and published to the media store, or handed to a share dialog.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.AppInit;
import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.config.Directory;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.response.CreateTwoDimensionCodeImage;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.Log4Trace;
import com.telnovan.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class QrcodeShareActivity extends BaseActivity implements ServerTask.CallBack
{
    private static final String KPath = "path";
    private static final String KTitle = "title";

    /**
     * Stays null until a successful createTwoDimensionCodeImage response; save and share treat
     * null, or a null path, as "image not loaded yet".
     */
    private CreateTwoDimensionCodeImage qrcodeReq;

    private ImageView ivHead, ivQRcode;
    private TextView  tvName, tvTitle;
    private View      vMore, vQRcode;

    private String path;

    private ShareStoreDialog shareDialog;

    private void initData()
    {
        // Reached only from onServerSuccess right after qrcodeReq is assigned, so qrcodeReq is
        // non-null here.
        ImageLoadUtil.setImage(ivQRcode, qrcodeReq.path);
    }

    private void saveQrcode()
    {
        if (qrcodeReq == null || qrcodeReq.path == null)
        {
            showBottomCenterThoast(R.string.loading_picture_fail_please_retry_later);
        }
        else
        {
            // The cached download is checked only to confirm the QR image has arrived; what gets
            // saved is rendered from the vQRcode view below, not copied from this file.
            File file = ImageLoadUtil.getCachedFile(Directory.photo, qrcodeReq.path);
            if (file.exists())
            {
                // The cache must be enabled and built before reading it; getDrawingCache can still
                // return null, which falls through to the failure toast.
                vQRcode.setDrawingCacheEnabled(true);
                vQRcode.buildDrawingCache();
                Bitmap bitmap = vQRcode.getDrawingCache();
                if (bitmap != null)
                {
                    try
                    {
                        // A millisecond timestamp as the name keeps successive saves from
                        // overwriting each other, unless two happen within the same millisecond.
                        String filename = System.currentTimeMillis() + ".jpg";
                        File file2 = ImageLoadUtil.saveCacheFile(bitmap, Directory.photo, filename);
                        // The gallery path returned here is ignored; success is reported as long
                        // as no exception was thrown.
                        updatePhotoToMediaStore(file2.getAbsolutePath(), filename);
                        ToastUtil.showLongToastBottom("二维码保存成功");
                    }
                    catch (Exception e)
                    {
                        // A failure while writing or publishing is logged, and a failure toast is
                        // shown.
                        Log4Trace.e(e);
                        ToastUtil.showLongToastBottom("二维码保存失败");
                    }
                }
                else
                {
                    ToastUtil.showLongToastBottom("二维码保存失败");
                }
            }
            else
            {
                ToastUtil.showLongToastBottom("二维码保存失败");
            }
        }
    }

    private void share()
    {
        if (qrcodeReq == null || qrcodeReq.path == null)
        {
            showBottomCenterThoast(R.string.loading_picture_fail_please_retry_later);
        }
        else
        {
            // The dialog is created once and reused, so its content text is set only the first
            // time; later calls just swap in a fresh image.
            if (shareDialog == null)
            {
                shareDialog = new ShareStoreDialog(this, "", 1);
                shareDialog.setOnlyImage(true);
                shareDialog.setContent(res.getString(R.string.here_to_live_together_with_artisan));
            }

            // The cache is rebuilt on every share so the bitmap reflects what the view shows now.
            vQRcode.setDrawingCacheEnabled(true);
            vQRcode.buildDrawingCache();
            Bitmap bitmap = vQRcode.getDrawingCache();
            shareDialog.setShareImage(bitmap);
            shareDialog.show();
        }
    }

    /**
     * A null or empty title is replaced with the default scan prompt before it goes into the
     * intent; path is passed through unchecked.
     */
    public static void startActivity(Activity parent, String path, String title)
    {
        Intent intent = new Intent(parent, QrcodeShareActivity.class);
        intent.putExtra(KPath, path);
        if (TextUtils.isEmpty(title))
        {
            title = parent.getResources().getString(R.string.scan_the_qrcode_blow_to_visit_my_commodity);
        }
        intent.putExtra(KTitle, title);
        startActivity(parent, intent);
    }

    /**
     * Adds the file to the system gallery, then broadcasts a media scan of the input file. If
     * insertImage throws FileNotFoundException, newPath stays the input path and is returned.
     */
    public static String updatePhotoToMediaStore(String path, String imgTitle)
    {
        // Uses the application-wide context so this static helper can run without an activity.
        Context context = AppInit.CONTEXT;
        String newPath = path;
        try
        {
            // 保存到图库
            newPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, imgTitle, null);
        }
        catch (FileNotFoundException e)
        {
            Log4Trace.e(e);
        }

        // 周知媒体库,更新ROM存储的图库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        // insertImage returns a content URI string rather than a file path, and returns null when
        // the image could not be stored, so callers may receive either kind of value or null.
        return newPath;
    }

    @Override
    protected void buildNavigationTitle(TextView navigationTitle)
    {
        navigationTitle.setText(R.string.qrcode_share);
    }

    @Override
    public void onClick(View v)
    {
        // Only the save and forward buttons are handled here; every other id, such as navigation,
        // goes to BaseActivity.
        switch (v.getId())
        {
            case R.id.lyt_save:
                saveQrcode();
                break;

            case R.id.lyt_forward:
                share();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView()
    {
        setContentViewBase(R.layout.qrcode_share_activity);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivQRcode = (ImageView) findViewById(R.id.iv_qrcode);
        vMore = findViewById(R.id.lyt_more);
        vQRcode = findViewById(R.id.lyt_qrcode);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.lyt_save).setOnClickListener(this);
        findViewById(R.id.lyt_forward).setOnClickListener(this);
        // 头像,昵称
        ImageLoadUtil.setImage(ivHead, LoginModel.getInstance().getCurrentAccount().account_photo, R.drawable.default_user);
        tvName.setText(LoginModel.getInstance().getCurrentAccount().account_name);
    }

    @Override
    protected void onIntent(Intent intent)
    {
        // Relies on onCreateView having already bound tvTitle.
        path = intent.getStringExtra(KPath);
        tvTitle.setText(intent.getStringExtra(KTitle));
        // 数据
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("contentUrl", path);
        // The request is asynchronous; its result comes back through onServerSuccess or
        // onServerError on this activity.
        ServerTask.asyncJson(this,
                new ServerTask(Controller.shop, Action.createTwoDimensionCodeImage, CreateTwoDimensionCodeImage.class), param);
    }

    /**
     * Errors are ignored, so qrcodeReq stays null and save or share keep showing the retry toast.
     */
    @Override
    public void onServerError(Action action, long id, Object... params)
    {
    }

    @Override
    public void onServerSuccess(Action action, Object result, long id, Object... params) throws Exception
    {
        switch (action)
        {
            case createTwoDimensionCodeImage:
                CreateTwoDimensionCodeImage data = (CreateTwoDimensionCodeImage) result;
                // On a failed response the server's message is shown and qrcodeReq keeps its
                // previous value.
                if (data.isSuccess())
                {
                    qrcodeReq = data;
                    initData();
                }
                else
                {
                    showBottomCenterThoast(data.getError());
                }
                break;

            default:
                break;
        }
    }
}
