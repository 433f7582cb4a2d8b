/*
 * Runs a camera preview on a SurfaceView and takes photos from it. bindSurfaceView opens a camera
 * when the surface appears, and releases it when the surface goes. The open camera is held by the
 * caller through CallBack, which both the surface callbacks and shot use. openCamera records the
 * sensor orientation in a static field, and shot later rotates each captured photo by that value.
 * shot then mirrors front-camera photos and hands the saved file back through CallBack.
 */
package com.telnovan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telnovan.config.Directory;
import com.telnovan.sword.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraUtils {

    /**
     * The caller owns the camera reference. getFacing returning true means the front camera, which
     * makes shot mirror the photo.
     */
    public interface CallBack {
        void shotComplete(File file);

        Camera getCamera();

        void setCamera(Camera camera);

        boolean getFacing();
    }

    /**
     * The sensor orientation of the most recently opened camera, shared between openCamera and
     * shot. It starts at 1 until a camera opens.
     */
    private static int orientation = 1;

    /**
     * Does nothing if the view or the callback is null. The camera itself is opened only once the
     * surface exists.
     */
    public static void bindSurfaceView(final SurfaceView sfv, final boolean facing, final CallBack cBack) {
        if (null != sfv && null != cBack) {
            SurfaceHolder sh = sfv.getHolder();
            sh.addCallback(new SurfaceHolder.Callback() {

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log4Trace.e("CameraUtils.surfaceChanged");
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log4Trace.e("CameraUtils.surfaceDestroyed");
                    // Stops and releases the camera, and then clears the caller's reference so
                    // that shot reports an error rather than using a released camera.
                    Camera camera = cBack.getCamera();
                    if (null != camera) {
                        camera.stopPreview();
                        camera.release();
                        cBack.setCamera(null);
                    }
                }

                public void surfaceCreated(SurfaceHolder holder) {
                    Log4Trace.e("CameraUtils.surfaceCreated");
                    // A delay of 0 still queues the open to run after this callback returns.
                    sfv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Camera camera = openCamera(sfv, facing);
                            if (null == camera) {
                                // If no camera faces the requested way, or opening it fails, the
                                // opposite camera is tried.
                                camera = openCamera(sfv, !facing);
                            }
                            if (null != camera) {
                                cBack.setCamera(camera);
                            }
                        }
                    }, 0);
                }
            });
        }
    }

    /**
     * Mirrors the image left to right, then recycles the source, so the caller must use only the
     * returned bitmap.
     */
    public static Bitmap convertBitmap(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        Bitmap rotateBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
        srcBitmap.recycle();
        return rotateBitmap;
    }

    /**
     * Chooses the preview size and the picture size by the same rule, and then applies them along
     * with JPEG output at quality 100.
     */
    private static void initCameraParas(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // The device width over height. On a 1080x1920 portrait screen this is 0.5625.
        float scale = (float) DeviceUtil.DEVICE_WIDTH / (float) DeviceUtil.DEVICE_HEIGHT;
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        final int baseArea = 500000;
        final double baseScale = 0.001;
        int position = 0;
        int delArea = 1000000;
        float delScale = 10.0f;
        // Keeps the size whose short side over long side is nearest the screen ratio, and stops at
        // the first one within 0.001. A 1920x1080 size gives 0.5625, so on that screen the loop
        // stops there.
        for (int kkei = 0; kkei < previewSizes.size(); kkei++) {
            Camera.Size size = previewSizes.get(kkei);
            Log4Trace.e("kkei = " + kkei + "; w = " + size.width + "; h = " + size.height);
            int area = Math.abs((size.width * size.height) - baseArea);
            // Short side over long side, so a landscape size still matches a portrait screen.
            float width = size.height < size.width ? (float) size.height / (float) size.width : (float) size.width / (float) size.height;
            float del = Math.abs(width - scale);
            if (del < delScale) {
                delScale = del;
                position = kkei;
                if (delScale < baseScale) {
                    break;
                }
            } else if (del == delScale) {
                if (area < delArea) {
                    delArea = area;
                    position = kkei;
                }
            }
        }
        Camera.Size lastSize = previewSizes.get(position);
        parameters.setPreviewSize(lastSize.width, lastSize.height);

        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        // The search state is reset so that picture sizes are judged on their own.
        position = 0;
        delArea = 1000000;
        delScale = 10.0f;
        for (int kkei = 0; kkei < pictureSizes.size(); kkei++) {
            Camera.Size size = pictureSizes.get(kkei);
            int area = Math.abs((size.width * size.height) - baseArea);
            float width = size.height < size.width ? (float) size.height / (float) size.width : (float) size.width / (float) size.height;
            float del = Math.abs(width - scale);
            if (del < delScale) {
                delScale = del;
                position = kkei;
                if (delScale < baseScale) {
                    break;
                }
            } else if (del == delScale) {
                if (area < delArea) {
                    delArea = area;
                    position = kkei;
                }
            }
        }
        lastSize = pictureSizes.get(position);
        parameters.setPictureSize(lastSize.width, lastSize.height);

        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        camera.setParameters(parameters);
    }

    /**
     * Opens the first camera whose facing matches. The loop ends after that match even when
     * opening fails, so no second camera of the same facing is tried. The result is null when no
     * camera matches or the open fails.
     */
    public static Camera openCamera(final SurfaceView sfv, final boolean facing) {
        Camera camera = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((facing && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) || (!facing && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
                Camera opened = null;
                try {
                    opened = Camera.open(i);
                    // Saved here so that a later shot rotates by this camera's sensor angle.
                    orientation = info.orientation;
                    if (facing) {
                        // Front camera: a sensor at 270 gives 90, one at 0 gives 0. Back camera: a
                        // sensor at 90 gives (360 - 90) % 180 = 90.
                        opened.setDisplayOrientation((360 - info.orientation) % 360);
                    } else {
                        opened.setDisplayOrientation((360 - info.orientation) % 180);
                    }
                    camera = opened;
                } catch (Exception e) {
                    // A camera opened before the failure is let go, so that it can be opened again.
                    if (null != opened) {
                        opened.release();
                    }
                    ToastUtil.showLongToastCenter(R.string.error_camera);
                    Log4Trace.e(e);
                }
                break;
            }
        }
        // Parameters are set only on a camera that opened. Without a view the camera is returned
        // with no preview. If the preview fails to start, the error is logged and the camera is
        // still returned.
        if (null != camera) {
            initCameraParas(camera);
            if (null != sfv) {
                try {
                    camera.setPreviewDisplay(sfv.getHolder());
                    camera.startPreview();
                } catch (IOException e) {
                    Log4Trace.e(e);
                }
            }
        }
        return camera;
    }

    /**
     * shot calls this with the saved sensor orientation as the angle.
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotateDegree) {
        int bmpW = srcBitmap.getWidth();
        int bmpH = srcBitmap.getHeight();
        Bitmap rotateBitmap = null;
        Matrix matrix = new Matrix();
        // The angle is in degrees, and for 90 or 270 the result has width and height swapped. The
        // source bitmap is recycled, unless an angle of 0 gave it back as the result.
        matrix.postRotate(rotateDegree);
        rotateBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bmpW, bmpH, matrix, true);
        if (rotateBitmap != srcBitmap) {
            srcBitmap.recycle();
        }
        return rotateBitmap;
    }

    /**
     * Focuses, captures, decodes, stops the preview, then rotates, mirrors for the front camera,
     * saves, and reports the file. The camera stays open after the shot.
     */
    public static void shot(final CallBack cBack) {
        final Camera camera = cBack.getCamera();
        if (null == camera) {
            ToastUtil.showLongToastCenter(R.string.error_camera);
        } else {
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera cc) {
                    // The photo is taken whether or not focusing succeeded.
                    cc.takePicture(null, null, new Camera.PictureCallback() {

                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            try {
                                BitmapFactory.Options ops = new BitmapFactory.Options();
                                ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                ops.inPurgeable = true;
                                ops.inInputShareable = true;
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, ops);
                                Log4Trace.e("kkedecode t = " + System.currentTimeMillis());
                                camera.stopPreview();
                                Log4Trace.e("kkestop t = " + System.currentTimeMillis());
                                // The rotation must come before the mirror so that the flip is
                                // done on the upright image.
                                bitmap = rotateBitmap(bitmap, orientation);
                                if (cBack.getFacing()) {
                                    bitmap = convertBitmap(bitmap);
                                }
                                // The file is named by the current milliseconds in the temporary
                                // directory.
                                File file = ImageLoadUtil.saveFile(bitmap, Directory.tmp, System.currentTimeMillis() + ".jpg");
                                cBack.shotComplete(file);
                            } catch (Exception e) {
                                Log4Trace.e(e);
                            }

                        }
                    });
                }
            });
        }
    }

}
