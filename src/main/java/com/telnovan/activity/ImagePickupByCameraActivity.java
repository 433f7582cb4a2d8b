/*
 * Takes one photo with the device camera and appends its file path to any paths passed in. A
 * static launcher records in static fields whether the caller wants a result or a jump to a target
 * activity, then starts the screen. onIntent reads the existing paths and binds the preview
 * surface through CameraUtils, which shares mCamera and the facing flag through the callBack
 * object. The shot button asks CameraUtils to capture, and shotComplete calls complete. complete
 * puts the paths under "btmPaths" and either returns them or opens the target before finishing.
 */
package com.telnovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.telnovan.sword.R;
import com.telnovan.util.CameraUtils;

import java.io.File;
import java.util.Arrays;

public class ImagePickupByCameraActivity extends SuperActivity implements View.OnClickListener {
    /**
     * Static, so the flag and target set by the latest launcher call apply to whichever instance
     * later finishes.
     */
    private static boolean isResult = false;//拍完照之后是返回结果还是跳转
    private static Class<?> target = null;

    private static String HAS_PHOTOS = "HAS_PHOTOS";

    private SurfaceView mSurfaceView;
    private Button mBackBtn;
    private Button mCameraBtn;
    private Button mShotBtn;

    /**
     * Paths passed in by the caller; complete returns them with the new photo appended.
     */
    private String[] photos;//原本存在的不需要操作的photo

    private Camera mCamera;
    private boolean mIsShoting = false;
    /**
     * Facing flag shared with CameraUtils through callBack.getFacing; the switch button flips it.
     */
    private boolean mCurCameraFacing = true;

    @Override
    protected void onIntent(Intent intent) {
        if (intent.hasExtra(HAS_PHOTOS)) {
            photos = intent.getStringArrayExtra(HAS_PHOTOS);
        } else {
            photos = new String[0];
        }
        // Needs mSurfaceView to be assigned in onCreateView before this runs.
        CameraUtils.bindSurfaceView(mSurfaceView, mCurCameraFacing, callBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while the preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreateView() {
        setContentView(com.telnovan.sword.R.layout.image_pickup_by_camera_activity);
        mSurfaceView = (SurfaceView) findViewById(com.telnovan.sword.R.id.surface);
        mBackBtn = (Button) findViewById(com.telnovan.sword.R.id.back_btn);
        mCameraBtn = (Button) findViewById(com.telnovan.sword.R.id.camera_btn);
        mShotBtn = (Button) findViewById(com.telnovan.sword.R.id.shot_btn);
        // With a single camera there is nothing to switch to, so the switch button is hidden.
        if (Camera.getNumberOfCameras() == 1) {
            mCameraBtn.setVisibility(View.GONE);
        }
        mBackBtn.setOnClickListener(this);
        mCameraBtn.setOnClickListener(this);
        mShotBtn.setOnClickListener(this);
    }

    @Override
    protected boolean isOpenSlidingClose() {
        return false;
    }


    /**
     * 启动拍照
     */
    public static void startActivity(Activity activity, Class<?> target, String[] photos) {
        // A non-null target with isResult false makes complete open the target with the paths
        // instead of returning a result.
        ImagePickupByCameraActivity.target = target;
        ImagePickupByCameraActivity.isResult = false;
        Intent intent = new Intent(activity, ImagePickupByCameraActivity.class);
        if (photos != null) {
            intent.putExtra(HAS_PHOTOS, photos);
        }
        BaseActivity.startActivity(activity, intent);
    }

    /**
     * 返回拍照逻辑
     */
    public static void startActivityForResult(Activity activity, int requestCode, String[] photos) {
        // Clearing target makes complete return the paths to the caller instead of opening another
        // screen.
        ImagePickupByCameraActivity.target = null;
        ImagePickupByCameraActivity.isResult = true;
        Intent intent = new Intent(activity, ImagePickupByCameraActivity.class);
        if (photos != null) {
            intent.putExtra(HAS_PHOTOS, photos);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 返回拍照逻辑
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String[] photos) {
        ImagePickupByCameraActivity.target = null;
        ImagePickupByCameraActivity.isResult = true;
        Intent intent = new Intent(fragment.getActivity(), ImagePickupByCameraActivity.class);
        if (photos != null) {
            intent.putExtra(HAS_PHOTOS, photos);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telnovan.sword.R.id.back_btn:
                finish();
                break;
            case com.telnovan.sword.R.id.camera_btn:
                toggleCamera();
                break;
            case com.telnovan.sword.R.id.shot_btn:
                shot();
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        if (isResult)
            setResult(Activity.RESULT_CANCELED, new Intent());
    }

    /**
     * 拍照完成，返回结果或跳转
     */
    private void complete(String path) {
        Intent i = null;
        if (target != null) {
            i = new Intent(this, target);
        } else {
            i = new Intent();
        }
        // Grows the array by one and puts the new photo last. For example, existing
        // {"a.jpg","b.jpg"} and path "c.jpg" give {"a.jpg","b.jpg","c.jpg"}; with no existing
        // photos the result holds only the new path.
        photos = Arrays.copyOf(photos, photos.length + 1);
        photos[photos.length - 1] = path;
        i.putExtra("btmPaths", (String[]) photos);
        if (isResult)
            setResult(Activity.RESULT_OK, i);
        if (target != null) {
            startActivity(i);
        }
        finish();
    }

    /**
     * Bridge through which CameraUtils reads and replaces this screen's camera and facing, and
     * reports the saved file.
     */
    private CameraUtils.CallBack callBack = new CameraUtils.CallBack() {
        @Override
        public Camera getCamera() {
            return mCamera;
        }

        @Override
        public void setCamera(Camera camera) {
            mCamera = camera;
        }

        @Override
        public void shotComplete(File file) {
            ImagePickupByCameraActivity.this.complete(file.getAbsolutePath());
        }

        @Override
        public boolean getFacing() {
            return mCurCameraFacing;
        }
    };

    /**
     * 切换前后摄像头
     */
    private void toggleCamera() {
        mCurCameraFacing = !mCurCameraFacing;
        // The current device is stopped and released before the other one is opened on the same
        // surface. mCamera is cleared in between so callBack never hands out a released camera.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mCamera = CameraUtils.openCamera(mSurfaceView, mCurCameraFacing);
    }

    /**
     * 拍照
     */
    private void shot() {
        // The flag lets only the first tap start a capture; the screen finishes once that capture
        // completes.
        if (!mIsShoting) {
            mIsShoting = true;
            CameraUtils.shot(callBack);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        // The back key always finishes the screen and reports the key as unhandled, whatever the
        // superclass returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return handled;
    }
}
