/*
 * Loads images into ImageViews through Universal Image Loader and keeps per-module copies of them
 * on disk. instance(context) must run before any load, because it creates the shared loader, the
 * remote display options and pathFormat. A setImage call first skips any view already tagged with
 * the same address. It then shows an existing module cache file if there is one, and otherwise
 * downloads from a server prefix chosen by isIds. For modules other than photo, a finished
 * download is copied from the photo directory into the module directory, and fileNameGenerate
 * gives both places the same file name.
 */
package com.telnovan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.telnovan.Constants;
import com.telnovan.config.Directory;
import com.telnovan.sword.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 图片加载辅助工具类
 */
public class ImageLoadUtil {
    //图片加载器
    private static ImageLoader loader;
    //线上资源加载参数
    private static DisplayImageOptions remoteOption;
    //系统名称格式合法性验证
    private static Pattern NAME_PATTERN;
    /**
     * Holds "/%s/" built with the platform separator once instance has run; formatting it with a
     * Directory gives the path segment that is swapped when a module path is turned into a
     * photo-directory path.
     */
    private static String pathFormat;

    static {
        // Only names made of letters, digits, underscore and hyphen are kept readable, and the
        // match ignores case.
        NAME_PATTERN = Pattern.compile("^[a-z0-9_-]{1,64}$", Pattern.CASE_INSENSITIVE);
    }

    private static void _setImage(final ImageView view, String completeURL, Directory app, @DrawableRes final int defRes) {
        // An empty address shows the default drawable and leaves the view's tag unchanged.
        if (TextUtils.isEmpty(completeURL)) {
            view.setImageResource(defRes);
            Log4Trace.d("ImageLoadUtil.setImage:url parameter is invalid");
            return;
        }
        // The tag under final_image_key records the address last requested for this view. Binding
        // the same address again, as on a list rebind, returns without restarting a load.
        Object obj = view.getTag(R.id.final_image_key);
        if (null == obj || !obj.equals(completeURL)) {
            view.setTag(R.id.final_image_key, completeURL);
        } else {
            return;
        }

        // Backslashes become slashes before the name is derived, so "a\b.jpg" and "a/b.jpg" map to
        // one cache file.
        completeURL = completeURL.replace("\\", "/");
        // result[0] is the module cache file when it exists and is non-empty; result[1] is where
        // that file would live.
        String[] result = getCatchePath(app, completeURL);
        if (!TextUtils.isEmpty(result[0])) {
            _setImage(result[0], view, true, defRes, null);
        } else {
            String url = getUrl(completeURL);
            final boolean isPhoto = Directory.photo.equals(app);
            if (isPhoto) {    //图片不用判断是否需要保存到本地目录
                _setImage(url, view, false, defRes, null);
            } else {    //其他模块的图片需要判断是否保存到本地目录
                // Reuses result as {source, target}. result[0] becomes the module path with its
                // "/<app>/" segment replaced by the Directory.photo segment, which is the same
                // file name under the disk cache directory set in instance. result[1] stays the
                // module path, and the completion listener copies from the first path to the
                // second.
                result[0] = result[1].replace(String.format(pathFormat, app), String.format(pathFormat, Directory.photo));
                _setImage(url, view, false, defRes, result);
            }
        }
    }

    /**
     * In both branches the default drawable is shown when loading starts, and again if the load
     * fails or is cancelled.
     */
    private static void _setImage(String requestUrl, final ImageView view, boolean isFile, final int defResId, final String[] cachePathArray) {
        if (isFile) {
            // No options are passed here, so the defaults set in instance apply: memory caching
            // without disk caching.
            loader.displayImage(ImageDownloader.Scheme.FILE.wrap(requestUrl), view, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View v) {
                    view.setImageResource(defResId);
                }

                @Override
                public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                    view.setImageResource(defResId);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View v) {
                    view.setImageResource(defResId);
                }

                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                }
            });
        } else {
            // remoteOption turns on disk caching, so the download lands in the photo directory
            // that a non-null cachePathArray copies from.
            loader.displayImage(requestUrl, view, remoteOption, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View v) {
                    view.setImageResource(defResId);
                }

                @Override
                public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                    view.setImageResource(defResId);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View v) {
                    view.setImageResource(defResId);
                }

                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                    // cachePathArray is non-null only for modules other than photo.
                    if (cachePathArray != null) {
                        FileUtil.copyFile(cachePathArray[0], cachePathArray[1]);
                    }
                }
            });
        }
    }

    private static String fileNameGenerate(String imageUri) {

        String finalName;

        String baseName = getOriginFileName(imageUri.replace("\\", "/"));

        // A name that already ends in ".0" only loses that suffix, so cache names round-trip:
        // "photo_png.0" gives "photo_png", and getCacheFileName turns it back into "photo_png.0".
        if (baseName.endsWith(".0")) {
            finalName = baseName.substring(0, baseName.length() - 2);
        } else {
            String ext = "";
            int index = baseName.lastIndexOf(".");
            if (index > -1) {
                ext = baseName.substring(index);
                baseName = baseName.substring(0, index);
            }
            // Names over 50 characters are hashed before the pattern is tested, so only stems of 1
            // to 50 permitted characters stay readable. An empty stem, such as the one from
            // "a/.png", fails the pattern and is hashed too.
            if (baseName.length() > 50) {
                baseName = Utils.md5(baseName);
            } else if (!NAME_PATTERN.matcher(baseName).find()) {
                baseName = Utils.md5(baseName);
            }
            // Every dot in the joined name becomes an underscore before lowercasing.
            finalName = baseName.concat(ext).replaceAll("\\.", "\\_").toLowerCase(Locale.US);
        }
        return finalName;
    }

    /**
     * 获取指定路径的Bitmap
     */
    public static Bitmap getBitmap(Directory type, String path) {
        // The path is used as given under the module directory, without going through
        // fileNameGenerate.
        return BitmapUtils.decode(getPath(type, path));
    }

    /**
     * isTemp true gives memory-only caching and is used as the loader default; false adds disk
     * caching for remote loads.
     */
    private static DisplayImageOptions.Builder getBuilder(boolean isTemp) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        if (!isTemp) {
            builder.cacheOnDisk(true);
        }
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        return builder;
    }

    private static String getCacheFileName(String originName) {
        return fileNameGenerate(originName).concat(".0");
    }

    /**
     * 获得指定的缓存图片Bitmap
     *
     * @param directory 模块类别
     * @param url       可以是ids或者完整的url地址
     */
    public static Bitmap getCachedBitmap(Directory directory, String url) {
        return BitmapUtils.decode(getCachedPath(directory, url));
    }

    /**
     * 获得指定的缓存图片文件
     *
     * @param directory 模块类别
     * @param url       可以是ids或者完整的url地址
     */
    public static File getCachedFile(Directory directory, String url) {
        return new File(getCachedPath(directory, url));
    }

    /**
     * 获得指定资源的缓存路径
     *
     * @param directory 模块类别
     * @param url       图片资源地址
     * @return 图片缓存路径
     */
    public static String getCachedPath(Directory directory, String url) {
        return FileUtil.getDirPathByApp(directory).concat(getCacheFileName(url));
    }

    /**
     * 获取缓存文件路径
     */
    public static String[] getCatchePath(Directory type, String imgUrl) {
        // result[0] stays null when the file is missing or zero bytes long, so an empty leftover
        // file counts as not cached.
        File cacheFile = new File(FileUtil.getDirByApp(type), getCacheFileName(imgUrl));
        String[] result = new String[2];
        result[1] = cacheFile.getAbsolutePath();
        if (cacheFile.exists() && cacheFile.length() > 0) {
            result[0] = cacheFile.getAbsolutePath();
        }
        return result;
    }

    public static String getCompleteURL(String id) {
        return getUrl(id.replace("\\", "/"));
    }

    //没有默认图片
    private static int getDef(String url) {
        // Every branch falls through to return 0, so setImage(img, url) passes resource id 0 as
        // its default.
        if (TextUtils.isEmpty(url)) {
        } else if (isIds(url)) {
        }
        return 0;
    }

    /**
     * 获取指定路径的文件
     */
    public static File getFile(Directory type, String path) {
        return new File(getPath(type, path));
    }

    public static ImageLoader getInstance() {
        return loader;
    }

    private static String getOriginFileName(String url) {
        // Keeps the text after the last "=" and then after the last "/": "a/b?f=c/d.jpg" gives
        // "c/d.jpg" and then "d.jpg".
        int sub = url.lastIndexOf("=");
        if (sub > -1) {
            url = url.substring(sub + 1);
        }
        sub = url.lastIndexOf("/");
        if (sub > -1) {
            url = url.substring(sub + 1);
        }
        return url;

    }

    /**
     * 获取指定类别的资源路径
     *
     * @param type 模块类别
     * @param path 资源相对路径
     */
    public static String getPath(Directory type, String path) {
        return FileUtil.getDirPathByApp(type).concat(path);
    }

    private static String getUrl(String url) {
        // An address with no dot anywhere counts as an id. "12345" goes to DOWNLOAD_URL, while
        // "a/b.jpg" goes to NGINX_URL.
        if (isIds(url)) {
            return Constants.DOWNLOAD_URL + url;
        }
        return Constants.NGINX_URL + url;
    }

    /**
     * 全局唯一实例初始化
     */
    public static void instance(Context context) {
        // The cast applies to totalMemory() before the division, so the cache size is a third of
        // the heap currently allocated. A 48 MiB heap gives 16777216 bytes, which is logged as
        // 16mb.
        int memoryCacheSize = (int) Runtime.getRuntime().totalMemory() / 3;
        Log4Trace.d("ImageLoadUtil memory cache size:" + (memoryCacheSize / 1024 / 1024) + "mb.");
        File cacheDir = FileUtil.getDirByApp(Directory.photo);
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.memoryCache(new UsingFreqLimitedMemoryCache(memoryCacheSize));
        //以图片地址最后一部分生成磁盘缓存文件名
        try {
            // 31457280 bytes is a 30 MiB limit, used with a 320 KiB buffer. If LruDiskCache
            // throws, the error is logged and the configuration is built without this disk cache.
            LruDiskCache lruDiskCache = new LruDiskCache(cacheDir, new FileNameGenerator() {

                @Override
                public String generate(String imageUri) {
                    return fileNameGenerate(imageUri);
                }
            }, 31457280L);
            lruDiskCache.setBufferSize(320 * 1024);
            builder.diskCache(lruDiskCache);
        } catch (IOException e) {
            Log4Trace.e(e);
        }
        builder.defaultDisplayImageOptions(getBuilder(true).build());
        builder.writeDebugLogs();
        //禁止ImageLoader打印Log
        L.writeDebugLogs(false);
        L.writeLogs(false);
        // Every load method reads loader, so all of them depend on this assignment.
        loader = ImageLoader.getInstance();
        loader.init(builder.build());
        remoteOption = getBuilder(false).build();
        pathFormat = File.separator
                .concat("%s")
                .concat(File.separator);
    }

    private static boolean isIds(String url) {
        return url.lastIndexOf(".") == -1;
    }

    /**
     * 重置ImageView显示为默认图片
     */
    public static void resetImage(ImageView view, @DrawableRes int res) {
        // Replacing the tag means a later setImage with the address shown before is no longer
        // skipped. The drawable is set as both background and image.
        view.setTag(R.id.final_image_key, "default");
        view.setBackgroundResource(res);
        view.setImageResource(res);
    }

    /**
     * 保存图片至缓存目录
     *
     * @param source    源图片bitmap
     * @param app       模块名称
     * @param fileUrl   图片url地址或者ids
     * @return 缓存文件path
     */
    public static File saveCacheFile(Bitmap source, Directory app, String fileUrl) {
        // The file is saved under the fileNameGenerate name, so getCatchePath finds it for the
        // same address. Returns null when saveBitmap reports false or throws.
        File cache = getCachedFile(app, fileUrl);
        try {
            boolean result = BitmapUtils.saveBitmap(source, cache);
            if (result) {
                return cache;
            }
        } catch (IOException e) {
            Log4Trace.e(e);
        }
        return null;
    }

    /**
     * 保存文件
     *
     * @param source   源图片bitmap
     * @param app      模块名称
     * @param filename 保存文件名称
     * @return 缓存文件path
     */
    public static File saveFile(Bitmap source, Directory app, String filename) {
        File cache = getFile(app, filename);
        try {
            boolean result = BitmapUtils.saveBitmap(source, cache);
            if (result) {
                return cache;
            }
        } catch (IOException e) {
            Log4Trace.e(e);
        }
        return null;
    }

    public static void setImage(ImageView img, String url) {
        setImage(img, url, getDef(url));
    }

    public static void setImage(ImageView img, String url, @DrawableRes int def) {
        // Uses Directory.photo, so no copy into another module directory follows the download.
        _setImage(img, url, Directory.photo, def);
    }

    /**
     * 根据指定模块，加载网络资源并缓存到本地目录
     */
    public static void setImage(ImageView img, String url, Directory app, @DrawableRes int def) {
        _setImage(img, url, app, def);
    }

    /**
     * 加载本地文件资源
     */
    public static void setImageFromLocal(ImageView view, String url, @DrawableRes int defaultImgId) {
        // Unlike _setImage, an empty address leaves the view untouched instead of showing the
        // default drawable.
        if (TextUtils.isEmpty(url)) {
            Log4Trace.d("ImageLoadUtil.setImageFromLocal:url parameter is invalid");
            return;
        }
        // Shares the final_image_key tag with remote loads, so a view switched between a local and
        // a remote address still reloads.
        Object obj = view.getTag(R.id.final_image_key);
        if (null == obj || !obj.equals(url)) {
            view.setTag(R.id.final_image_key, url);
        } else {
            return;
        }
        _setImage(url, view, true, defaultImgId, null);
    }
}
