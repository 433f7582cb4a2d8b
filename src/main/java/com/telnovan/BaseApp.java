package com.telnovan;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.telnovan.config.Directory;
import com.telnovan.data.DatabaseHelper;
import com.telnovan.data.DatatableHelper;
import com.telnovan.extend.lbs.LbsUtils;
import com.telnovan.util.ApkUtils;
import com.telnovan.util.DeviceUtil;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;

/**
 * 应用基类. onCreate initialises the helpers in the order they depend on each other; the app
 * supplies its configuration through the protected hooks.
 */
public abstract class BaseApp extends Application {

	/**
	 * AppInit first: the manifest's receivers read AppInit.CONTEXT when they are built, before onCreate
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AppInit.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		DeviceUtil.DEVICE_WIDTH = metrics.widthPixels;
		DeviceUtil.DEVICE_HEIGHT = metrics.heightPixels;
		ToastUtil.instance(this);
		// before HttpRequest loads: its static version field reads ApkUtils
		ApkUtils.instance(this);
		onInitServerConfig();
		// before the image cache opens the photo directory
		dirManager();
		ImageLoadUtil.instance(this);
		DatabaseHelper.getInstance(this);
		LbsUtils.instance(this);
		LbsUtils.getLbsFromLocal();
		LbsUtils.requestLbsInfo();
		onInitOther();
		registerActivityLifecycleCallbacks(AppInit.ACTIVITY_TRACKER);
	}

	/**
	 * 目录清理, before the image cache starts
	 */
	protected abstract void dirManager();

	protected abstract String getDbName();

	protected abstract int getDbVersion();

	protected abstract DatatableHelper[] getDbtables();

	/**
	 * 根目录
	 */
	protected abstract Directory getRootDir();

	protected abstract boolean isDebugMode();

	protected abstract void onInitOther();

	/**
	 * 服务器地址配置, before the first request
	 */
	protected abstract void onInitServerConfig();
}
