package com.telnovan;

/**
 * 服务器地址配置. SERVER_URL and NGINX_URL change at runtime (SettingServerConfigActivity,
 * Application.onInitServerConfig), always as a pair followed by updateServer().
 */
public class Constants {

	/** 接口地址 */
	public static String SERVER_URL = "http://www.shop-api.example/tdc_weidian/";

	/** 静态资源(图片、页面)地址 */
	public static String NGINX_URL = "http://shop-api.example:8787/";

	/** 按ids下载资源的地址, 由updateServer生成 */
	public static String DOWNLOAD_URL;

	static {
		updateServer();
	}

	/**
	 * 重新生成依赖服务器地址的配置
	 */
	public static void updateServer() {
		// Ends in "=", so the id after it is the file name the image cache keys on.
		DOWNLOAD_URL = SERVER_URL.concat("download?ids=");
	}
}
