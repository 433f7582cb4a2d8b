/*
 * Loads, scales, caches and saves bitmaps for the app. Resource images decoded by decodeDrawable
 * are kept in a memory cache keyed by resource id, and the view helpers at the end fill
 * backgrounds and image views from it. File images are decoded with a sample size worked out from
 * a bounds-only read, so the full image is never loaded first. scaling joins these steps: it reads
 * the bounds, decodes at a reduced size or renames the file, saves the result under a name from
 * nameBuilder, and rescales once more if the result is still too large.
 */
package com.telnovan.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.telnovan.AppInit;
import com.telnovan.config.Directory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BitmapUtils {

    /**
     * Sized in kilobytes, with sizeOf as the unit. Shared by every decodeDrawable call and never
     * cleared here, so entries leave only by least-recently-used eviction.
     */
    private static LruCache<Integer, Drawable> mDrawableCache;
    /**
     * dir and random are both set on the first nameBuilder call, and dir being null is the only
     * sign that neither is set yet.
     */
    private static String dir;
    private static Random random;

    static {
        // A quarter of the heap limit in kilobytes: a 256 MB limit gives 262144 / 4 = 65536 KB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
        mDrawableCache = new LruCache<Integer, Drawable>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Drawable value) {
                int byteCount = 0;
                if (value instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
                    // Counts the bitmap's real bytes in KB. A 100x100 ARGB_8888 bitmap has 400 row
                    // bytes, and 400 * 100 / 1024 gives 39. Any other drawable type counts as 0.
                    byteCount = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                } else if (value instanceof NinePatchDrawable) {
                    // A nine-patch is counted at 4 bytes a pixel at its intrinsic size, whatever
                    // its config.
                    byteCount = ((NinePatchDrawable) value).getIntrinsicWidth() * ((NinePatchDrawable) value).getIntrinsicHeight() * 4 / 1024;
                }
                return byteCount;
            }
        };
    }

    /**
     * Picks the axis by orientation and divides that side by the matching target, rounded. For
     * 4000x3000 and a 1000x750 target, width is larger, so round(3000 / 750) = 4. If the chosen
     * side is already under its target, the result rounds down, for example 400 / 1000 gives 0.
     * Fits in both directions gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Steps the JPEG quality down from 100 by 10 until the output is at most maxKb, with 10 as the
     * last quality tried, so there are at most ten passes. The source bitmap is left as it is, and
     * the return value is a new decode of the last output.
     */
    protected static Bitmap compressImage(Bitmap srcBitamp, int maxKb) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        do {
            baos.reset();
            srcBitamp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        } while (baos.toByteArray().length / 1024 > maxKb && options > 0);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap dstBitmap = BitmapFactory.decodeStream(isBm, null, null);
        baos.close();
        isBm.close();
        return dstBitmap;
    }

    /**
     * A BitmapDrawable gives back its own bitmap and ignores width and height. Any other drawable
     * is drawn into a new ARGB_8888 bitmap of exactly width by height.
     */
    public static Bitmap decode(Drawable drawable, int width, int height) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.restore();
        }
        return bitmap;
    }

    public static Bitmap decode(String dstPath) {
        return decode(dstPath, null);
    }

    /**
     * A reqWidth or reqHeight of 0 means the device's size. scale doubles while half the current
     * scaled size is still over the limit. For a width of 4000 and a limit of 1080, 2000 > 1080
     * gives 2, and then 1000 stops the loop. The height loop goes on from that scale, so the
     * result is a power of two that fits both limits within a factor of two.
     */
    public static Bitmap decode(String dstPath, int reqWidth, int reqHeight) {
        // 只decode出比例。并不加载到内存中
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dstPath, bitmapOptions);
        if (0 == reqWidth) {
            reqWidth = DeviceUtil.DEVICE_WIDTH;
        }
        if (0 == reqHeight) {
            reqHeight = DeviceUtil.DEVICE_HEIGHT;
        }
        // 不要超过屏幕
        int scale = 1;
        while (bitmapOptions.outWidth / scale / 2 > reqWidth) {
            scale *= 2;
        }
        while (bitmapOptions.outHeight / scale / 2 > reqHeight) {
            scale *= 2;
        }
        // 真正解码图片
        BitmapFactory.Options bOpt = new BitmapFactory.Options();
        bOpt.inSampleSize = scale;
        bOpt.inPurgeable = true;
        bOpt.inInputShareable = true;
        return decode(dstPath, bOpt);
    }

    /**
     * When the options are null, a new purgeable set is used. Options the caller passes are used
     * as they are.
     */
    public static Bitmap decode(String dstPath, BitmapFactory.Options bitmapOptions) {
        if (null == bitmapOptions) {
            bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPurgeable = true;
            bitmapOptions.inInputShareable = true;
        }
        return BitmapFactory.decodeFile(dstPath, bitmapOptions);
    }

    /**
     * A needAlpha above zero decodes as ARGB_8888, and otherwise as RGB_565. The result is null
     * when the stream decodes to nothing or memory runs out, and in both cases nothing is cached.
     */
    public static Drawable decodeDrawable(@DrawableRes int resSrc, int needAlpha) {
        // The key is the resource id alone. A call that needs alpha decodes again when the cached
        // bitmap has no alpha, and its result replaces the cached one.
        Drawable drawable = mDrawableCache.get(resSrc);
        if (needAlpha > 0 && drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getConfig() == Bitmap.Config.RGB_565) {
            drawable = null;
        }
        if (drawable == null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                if (needAlpha > 0) {
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                }
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                final InputStream is = AppInit.RES.openRawResource(resSrc);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    is.close();
                }
                if (bitmap == null) {
                    return null;
                }
                byte[] chunck = bitmap.getNinePatchChunk();
                // A resource with a nine-patch chunk becomes a NinePatchDrawable that stretches by
                // that chunk. Any other resource is wrapped as a plain BitmapDrawable.
                final boolean isNinePatch = NinePatch.isNinePatchChunk(chunck);
                if (isNinePatch) {
                    drawable = new NinePatchDrawable(AppInit.RES, bitmap, chunck, NinePatchChunk.deserialize(chunck), null);
                } else {
                    drawable = new BitmapDrawable(AppInit.RES, bitmap);
                }
                mDrawableCache.put(resSrc, drawable);
            } catch (OutOfMemoryError e) {
                // A memory failure requests a collection and returns null, so the view is given no
                // drawable.
                System.gc();
                drawable = null;
            } catch (IOException e) {
                Log4Trace.e(e);
            }
        }
        return drawable;
    }

    public static Drawable decodeDrawable(String dstPath) {
        return decodeDrawable(dstPath, null);
    }

    public static Drawable decodeDrawable(String dstPath, int reqWidth, int reqHeight) {
        return new BitmapDrawable(decode(dstPath, reqWidth, reqHeight));
    }

    public static Drawable decodeDrawable(String dstPath, BitmapFactory.Options bitmapOptions) {
        Bitmap bitmap = decode(dstPath, bitmapOptions);
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap decodeRaw(@RawRes int resSrc) {
        return decodeRaw(resSrc, null);
    }

    /**
     * The purgeable flags are written into the caller's options object. A missing resource is
     * logged and gives null.
     */
    public static Bitmap decodeRaw(@RawRes int resSrc, BitmapFactory.Options opts) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            if (null == opts) {
                opts = new BitmapFactory.Options();
            }
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            is = AppInit.RES.openRawResource(resSrc);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } catch (Resources.NotFoundException e) {
            Log4Trace.e(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log4Trace.e(e);
            }
        }
        return bitmap;
    }

    /**
     * Reads only the header. The array is width first, then height.
     */
    public static int[] getWidthHeight(String filePath) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bitmapOptions);
        return new int[]{bitmapOptions.outWidth, bitmapOptions.outHeight};
    }

    /**
     * The front image is stretched to the back image's size and drawn over it on a new ARGB_8888
     * bitmap. Neither input is recycled. If either input is null, the result is null.
     */
    public static Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        if (backBitmap == null || frontBitmap == null) {
            return null;
        }
        int bgWidth = backBitmap.getWidth();
        int bgHeight = backBitmap.getHeight();
        Bitmap fontBitmap = Bitmap.createScaledBitmap(frontBitmap, bgWidth, bgHeight, true);
        Bitmap newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(backBitmap, 0, 0, null);
        canvas.drawBitmap(fontBitmap, 0, 0, null);
        canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    /**
     * Builds the directory, the current milliseconds, a random number 0 to 999 and the source
     * extension. The extension is kept only if its dot follows the last slash: "/a/photo.jpg"
     * gives ".jpg", and "/a.b/photo" gives none.
     */
    private static String nameBuilder(String dstPath) {

        if (dir == null) {
            random = new Random();
            dir = FileUtil.getDirPathByApp(Directory.scaling);
        }
        StringBuilder sb = new StringBuilder(dir);
        sb.append(System.currentTimeMillis());
        sb.append(random.nextInt(1000));
        int index = dstPath.lastIndexOf(".");
        if (index > dstPath.lastIndexOf('/')) {
            sb.append(dstPath.substring(index));
        }
        return sb.toString();
    }

    /**
     * Any older file is deleted first, and then the bitmap is written as quality-100 JPEG. An
     * IOException while writing is logged and not thrown, so the result only shows whether a file
     * exists afterwards. Only the close can throw to the caller.
     */
    public static boolean saveBitmap(Bitmap destBitmap, File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            Log4Trace.e(e);
        } finally {
            if (null != bos) {
                bos.close();
            }
        }
        return file.exists();
    }

    public static boolean saveBitmap(Bitmap destBitmap, String dstPath) throws IOException {
        return saveBitmap(destBitmap, new File(dstPath));
    }

    /**
     * Returns the path of an image dstWidth wide that keeps the aspect ratio, or dstPath when
     * nothing was written. For 4000x3000 and a width of 1000, destHeight is 750 and the sample
     * size is 4, so a 1000x750 copy is saved under a new name.
     */
    public static String scaling(String dstPath, int dstWidth) {
        Bitmap srcBitmap = null;
        Bitmap destBitmap = null;
        Bitmap startBitmap = null;
        String filePath = dstPath;
        try {
            // 比例
            int destHeight;
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(dstPath, bitmapOptions);
            bitmapOptions.inJustDecodeBounds = false;
            int srcWidth = bitmapOptions.outWidth;
            int srcHeight = bitmapOptions.outHeight;
            // A file that does not decode as an image gives back the original path unchanged.
            if (srcWidth == 0 || srcHeight == 0) {
                return dstPath;
            }
            // Integer division, so the height rounds down: 1000 * 1001 / 1333 gives 750.
            destHeight = dstWidth * srcHeight / srcWidth;
            filePath = nameBuilder(dstPath);
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, dstWidth, destHeight);
            if (bitmapOptions.inSampleSize == 1) {
                // keep the original path when the file could not be moved
                if (!FileUtil.renameTo(dstPath, filePath)) {
                    filePath = dstPath;
                }
            } else {

                // 经过压缩
                bitmapOptions.inPurgeable = true;
                bitmapOptions.inInputShareable = true;
                srcBitmap = BitmapFactory.decodeFile(dstPath, bitmapOptions);
                boolean saved;
                try {
                    saved = saveBitmap(srcBitmap, filePath);
                } catch (IOException e) {
                    filePath = dstPath;
                    // The path falls back to the original before the rethrow, and the outer catch
                    // then logs the error and returns that path.
                    throw e;
                }
                if (saved) {
                    //再处理一次
                    bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bitmapOptions);
                    srcWidth = bitmapOptions.outWidth;
                    srcHeight = bitmapOptions.outHeight;
                    // Sampling only divides by whole numbers, so the result can still be too
                    // large. 2200x1650 with a 1000x750 target samples by 2 to 1100x825, and the
                    // matrix then scales by 1000/1100 and 750/825 to reach 1000x750, which is
                    // written over the same file.
                    if (srcWidth > dstWidth || srcHeight > destHeight) {
                        bitmapOptions.inJustDecodeBounds = false;
                        bitmapOptions.inSampleSize = 1;

                        Matrix matrix = new Matrix();
                        float scaleWidth = ((float) dstWidth / (srcWidth * 1.0f));
                        float scaleHeight = ((float) destHeight / (srcHeight * 1.0f));
                        matrix.postScale(scaleWidth, scaleHeight);
                        startBitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
                        destBitmap = Bitmap.createBitmap(startBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
                        saveBitmap(destBitmap, filePath);
                    }
                } else {
                    filePath = dstPath;
                }
            }
        } catch (IOException e) {
            Log4Trace.e("BitmapUtils.scaling:" + e.getMessage());
        } finally {
            // All three bitmaps are recycled whatever the outcome, since only the path leaves this
            // method.
            if (srcBitmap != null) {
                srcBitmap.recycle();
            }
            if (startBitmap != null) {
                startBitmap.recycle();
            }
            if (destBitmap != null) {
                destBitmap.recycle();
            }
        }
        return filePath;
    }

    /**
     * -1 asks for the opaque RGB_565 decode. The SDK check chooses the setter that exists on the
     * running version.
     */
    @SuppressLint("NewApi")
    public static void setBackground(View v, @DrawableRes int res) {
        Drawable drawable = decodeDrawable(res, -1);
        if (AppInit.SDK_INT >= 16) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Asks for an ARGB_8888 decode so that transparency is kept. This replaces any cached RGB_565
     * copy of the same resource.
     */
    @SuppressLint("NewApi")
    public static void setBackgroundRaw(View v, @DrawableRes int res) {
        Drawable drawable = decodeDrawable(res, 1);
        if (AppInit.SDK_INT >= 16) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    public static void setImageSource(ImageView v, @DrawableRes int res) {
        v.setImageDrawable(decodeDrawable(res, -1));
    }

    /**
     * Same as setImageSource, but with the alpha-keeping decode.
     */
    public static void setImageSourceRaw(ImageView v, @DrawableRes int res) {
        v.setImageDrawable(decodeDrawable(res, 1));
    }
}
