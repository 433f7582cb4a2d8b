/*
 * Supplies the app-specific settings that BaseApp reads at startup: the database name, version and
 * tables, the root directory and the debug flag. It also provides hooks that clean cache
 * directories, register the system receiver, start push, and optionally override the server
 * addresses.
 */
package com.telnovan.sword;

import android.text.TextUtils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.telnovan.BaseApp;
import com.telnovan.Constants;
import com.telnovan.config.Directory;
import com.telnovan.data.DatatableHelper;
import com.telnovan.data.extend.SerialTable;
import com.telnovan.extend.baidu.BaiduYunUtils;
import com.telnovan.receiver.SystemBroadcastReceiver;
import com.telnovan.sword.data.RegionTable;
import com.telnovan.util.FileUtil;
import com.telnovan.util.Utils;

import java.io.File;

public class Application extends BaseApp {

	/**
	 * Public and mutable; isDebugMode reads it on each call, so changing it decides whether
	 * onInitServerConfig applies the saved URLs.
	 */
	public static boolean isDebug = true;

	protected void dirManager() {

		File photoDir = FileUtil.getDirByApp(Directory.photo);
		// Without a journal file in the photo directory, the photo, portrait, hairstyle and design
		// directories are all wiped; scaling and tmp are wiped on every call regardless.
		if (!new File(photoDir, "journal").exists()) {
			FileUtil.cleanUpDirectory(photoDir);
			FileUtil.cleanUpDirectory(FileUtil.getDirByApp(Directory.portrait));
			FileUtil.cleanUpDirectory(FileUtil.getDirByApp(Directory.hairstyle));
			FileUtil.cleanUpDirectory(FileUtil.getDirByApp(Directory.design));
		}

		FileUtil.cleanUpDirectory(FileUtil.getDirByApp(Directory.scaling));
		FileUtil.cleanUpDirectory(FileUtil.getDirByApp(Directory.tmp));

		FileUtil.clearUpDirectory(Directory.photo, 20);
	}

	protected String getDbName() {
		return "sword.db";
	}

	protected int getDbVersion() {
		return 1;
	}

	protected DatatableHelper[] getDbtables() {
		return new DatatableHelper[] { SerialTable.getInstance(), RegionTable.getInstance() };
	}

	protected Directory getRootDir() {
		return Directory.telnovan;
	}

	protected boolean isDebugMode() {
		return isDebug;
	}

	protected void onInitOther() {
		SystemBroadcastReceiver.registerReceiver(this);
		// Push registration uses the api_key meta-data value, read through BaiduYunUtils.
		PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, BaiduYunUtils.getMetaValue(this, "api_key"));
	}

	protected void onInitServerConfig() {
		if (isDebugMode()) {
			String server = Utils.getShareString("serverURL");
			String nginx = Utils.getShareString("ngURL");
			// Both saved URLs must be non-empty; if only one is set, neither replaces the defaults
			// and updateServer is not called.
			if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(nginx)) {
				Constants.SERVER_URL = server;
				Constants.NGINX_URL = nginx;
				Constants.updateServer();
			}
		}
	}

}
