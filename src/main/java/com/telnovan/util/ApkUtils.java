/*
 * Runs the in-app update flow and manages downloaded installer files. checkSoftVersion asks the
 * server for a newer build. On success, showNoticeDialog asks the user, and accepting calls
 * checkLoalApk, which either installs a matching local file or starts a DownloadManager download
 * recorded in APK_DOWNLOAD_POOL. installApk(Context, long) turns a download ID back into its file,
 * checks the signature and opens the system installer. clearOldApks removes archives that are not
 * newer than the running build. instance(Context) must run first, because the PackageManager and
 * package info it stores are used by most other methods.
 */
package com.telnovan.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.telnovan.AppInit;
import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Directory;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.dialog.YesOrNoFilletDialog;
import com.telnovan.sword.data.entity.Soft;
import com.telnovan.sword.data.response.GetSoft;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class ApkUtils {
    /**
     * A relative directory with separators on both sides, passed to
     * setDestinationInExternalPublicDir as the download folder.
     */
    private static final String APK_ROOT = File.separator.concat(AppInit.getRootDir()).concat(File.separator).concat(Directory.apk.toString()).concat(File.separator);
    /**
     * File names are the version value, so version value 57 gives "57.apk".
     */
    private static final String APK_FORMAT = "%d.apk";
    /**
     * Maps DownloadManager IDs to the file names they write. While it holds any entry,
     * checkSoftVersion only shows a please-wait toast and sends no request.
     */
    public static final LongSparseArray<String> APK_DOWNLOAD_POOL;
    private static final String apkPath;
    private  static PackageInfo info;
    private static PackageManager manager;

    static {      
        apkPath = FileUtil.getDirPathByApp(Directory.apk);
        APK_DOWNLOAD_POOL = new LongSparseArray<>(5);
    }

    public ApkUtils() {
    }

    /**
     * A local file is reused only if it exists, its archive reports exactly soft.versionvalue as
     * its version code, and it carries the installed app's package name and signatures. Otherwise
     * the file is downloaded again under the same name.
     */
    private static void checkLoalApk(Context context, Soft soft) {
        String fileName = String.format(Locale.getDefault(), APK_FORMAT, new Object[]{soft.versionvalue});
        boolean isLocalValid = false;
        File file = new File(apkPath, fileName);
        if(file.exists()) {
            PackageInfo packageInfo = getPackageInfo(file);
            if(packageInfo != null && packageInfo.versionCode == soft.versionvalue && hasInstalledSignature(file)) {
                isLocalValid = true;
            }
        }

        if(isLocalValid) {
            installApk(context, file);
        } else {
            startDownloadTask(context, soft, fileName);
        }
    }

    public static void checkSoftVersion(Activity activity) {
        ApkUtils.checkSoftVersion(activity, false);
    }

    /**
     * A success response is treated as an available update. isProgress goes to ServerTask, and
     * when it is true a non-success answer tells the user the version is already current.
     */
    public static void checkSoftVersion(Activity activity, boolean isProgress) {
        if(APK_DOWNLOAD_POOL.size() > 0) {
            ToastUtil.showLongToastCenter("安装包下载中,请等待...");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // Sends type "2" with the installed version code. Server errors are ignored with no
            // message.
            params.put("type", "2");
            params.put("versionvalue", ApkUtils.getVersionCode());
            ServerTask.asyncJson(new ServerTask.CallBack() {
                @Override
                public void onServerError(Action action, long id, Object... args) {
                }

                @Override
                public void onServerSuccess(Action action, Object response, long id, Object... args) throws Exception {
                    GetSoft getSoft = (GetSoft) response;
                    if(getSoft.isSuccess()) {
                        ApkUtils.showNoticeDialog(activity, getSoft.soft);
                    } else if(isProgress) {
                        ToastUtil.showLongToastCenter("您当前版本已最新!");
                    }
                }

            }, new ServerTask(Action.getSoft), params, isProgress);
        }
    }

    /**
     * Example: with installed version code 57, this deletes 55.apk and 57.apk but keeps 58.apk.
     * Files that the package manager cannot parse, and a missing directory, are left alone.
     */
    public static void clearOldApks() {
        File[] files = new File(apkPath).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if(TextUtils.isEmpty(name)) {
                    return false;
                }

                return name.toLowerCase(Locale.getDefault()).endsWith(".apk");
            }
        });
        if(files != null && files.length > 0) {
            File[] fileArray = files;
            int count = fileArray.length;
            int i;
            for(i = 0; i < count; ++i) {
                File file = fileArray[i];
                PackageInfo packageInfo = ApkUtils.getPackageInfo(file);
                if(packageInfo != null && packageInfo.versionCode <= getVersionCode()) {
                    file.delete();
                }
            }
        }
    }

    private static PackageInfo getPackageInfo(File file) {
        PackageInfo result = null;
        try {
            result = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_CONFIGURATIONS);
        }catch (Exception e) {
            Log4Trace.e(e);
        }
        return result;
    }

    /**
     * Returns false for unreadable or unsigned archives, a different package name, signature
     * arrays that differ in content or order, or any exception.
     */
    private static boolean hasInstalledSignature(File file) {
        try {
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if(archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
            return info.packageName.equals(archive.packageName) && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            Log4Trace.e(e);
            return false;
        }
    }

    public static String getPackageName() {
        return info.packageName;
    }

    public static int getVersionCode() {
        return info.versionCode;
    }

    public static String getVersionName() {
        return info.versionName;
    }

    public static void installApk(Context context, long downloadId) {
        // The pool entry is removed before the signature check, so a rejected download's ID is
        // forgotten and its file deleted.
        File file = new File(apkPath, APK_DOWNLOAD_POOL.get(downloadId));
        if(file.exists()) {
            APK_DOWNLOAD_POOL.delete(downloadId);
            if(!hasInstalledSignature(file)) {
                file.delete();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed to start the installer from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Unlike the download-ID overload, this neither sets NEW_TASK nor deletes a file that fails
     * the check. It is reached from checkLoalApk with the Activity that showed the dialog.
     */
    private static void installApk(Context context, File file) {
        if(file.exists() && hasInstalledSignature(file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * If the package lookup fails, manager is still set but info keeps its previous value.
     */
    public static void instance(Context context) {
        try {
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log4Trace.e(e);
        }
    }

    /**
     * Choosing "no" does nothing, so the same prompt appears again at the next check.
     */
    public static void showNoticeDialog(final Activity activity, final Soft soft) {
        YesOrNoFilletDialog dialog = new YesOrNoFilletDialog(activity, new YesOrNoDialog.CallBack() {
            @Override
            public void no() {
            }

            @Override
            public void yes() {
                checkLoalApk(activity, soft);
            }
        }, true);
        String message = "头等窗【V" + soft.version + "】版上线啦，\r\n赶快更新吧！";
        String yesText = "现在更新";
        String noText = "以后再说";
        dialog.showDialog(message, yesText, noText);
    }

    /**
     * Records the enqueue ID with its file name so that installApk(Context, long) can find the
     * file later. The file is saved in the APK_ROOT folder of external public storage.
     */
    private static void startDownloadTask(Context context, Soft soft, String fileName) {
        ToastUtil.showLongToastCenter("已开始下载新的安装包,可在通知栏查看下载进度.\r\n下载完成后将自动询问您是否执行安装操作,\r\n请等候...");
        DownloadManager downloadManager = (DownloadManager)context.getSystemService("download");
        Uri uri = Uri.parse(soft.url);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(3);
        request.setVisibleInDownloadsUi(true);

        request.setTitle(soft.name);
        request.setNotificationVisibility(1);

        request.setDestinationInExternalPublicDir(ApkUtils.APK_ROOT, fileName);
        long downloadId = downloadManager.enqueue(request);
        ApkUtils.APK_DOWNLOAD_POOL.put(downloadId, fileName);
    }
 
}
