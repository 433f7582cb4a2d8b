/*
 * Finds the app's WeChat callback activity by scanning the activities declared in its manifest for
 * a name ending in ".wxapi.WXEntryActivity", and caches that name. haveCallback runs this lookup
 * through getCallActivity and reports a callback only if the class also loads.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class SelfUMWXHandler extends UMWXHandler {

    /**
     * 用于缓存 ( 微信或者朋友圈回调类地址 )
     */
    private String callActivity;


    public SelfUMWXHandler(Context context, String sAppId, String sAppSecret) {
        super(context, sAppId, sAppSecret);

    }

    /**
     * 检测微信或者朋友圈回调是否存在
     */
    @Override
    protected boolean haveCallback(Context context) {

        boolean isHave = false;

        // Without the inherited mContext no lookup runs and the result stays false.
        if (mContext != null) {

            isHave = true;

            String cls = getCallActivity(context);

            try {

                // Loading the class checks that the declared activity is really present in the
                // app.
                Class.forName(cls);

                Log.d("SelfUMWXHandler", "### 微信或微信朋友圈回调类地址 : " + cls);


            } catch (ClassNotFoundException | NullPointerException e) {
                // cls is null when no WXEntryActivity is declared in the manifest

                Log.e("SelfUMWXHandler", cls + " 类没有找到. 请把weixin文件夹中的wxapi目录拷贝到您的包目录下.");

                isHave = false;

            }


        }

        return isHave;

    }

    /**
     * 获取微信或微信朋友圈回调类地址
     */
    private synchronized String getCallActivity(Context context) {

        // Only a found name is cached, so while nothing matches, every call scans the package
        // again.
        if (TextUtils.isEmpty(callActivity)) {

            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

                if (pi.activities != null) {

                    for (ActivityInfo ai : pi.activities) {
                        // The suffix match accepts any package prefix, and the first match wins.
                        if (ai.name.endsWith(".wxapi.WXEntryActivity")) {
                            callActivity = ai.name;
                            break;
                        }
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {


                // The failure is only logged, so the cached value is returned, which is null if no
                // name was ever found.
                e.printStackTrace();
            }

        }

        return callActivity;
    }
}
