package com.telnovan.util;

/**
 * 设备信息. The screen size is set once at start-up by BaseApp.
 */
public class DeviceUtil {

	/** 屏幕宽度(px) */
	public static int DEVICE_WIDTH;

	/** 屏幕高度(px) */
	public static int DEVICE_HEIGHT;

	/** 屏幕是否亮着, set by SystemBroadcastReceiver */
	private static boolean screenStatus = true;

	public static boolean isScreenStatus() {
		return screenStatus;
	}

	public static void setScreenStatus(boolean status) {
		screenStatus = status;
	}
}
