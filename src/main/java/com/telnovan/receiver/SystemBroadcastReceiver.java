/*
 * Tracks screen state and installs finished APK downloads through one shared receiver instance.
 * registerReceiver subscribes that instance to screen on, screen off, user-present and
 * download-complete actions. onReceive maps screen events to DeviceUtil.setScreenStatus and sends
 * download completion to downComplete. downComplete acts only on ids found in
 * ApkUtils.APK_DOWNLOAD_POOL, asks DownloadManager for their status and installs on success.
 * unregisterReceiver should follow a registerReceiver call on the same context, because both use
 * the single static instance and Android throws when unregistering a receiver that was never
 * registered.
 */
package com.telnovan.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.telnovan.util.ApkUtils;
import com.telnovan.util.DeviceUtil;
import com.telnovan.util.Log4Trace;

public class SystemBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The one instance used by both registerReceiver and unregisterReceiver; the private
	 * constructor stops other code from creating more.
	 */
	private static SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();

	private SystemBroadcastReceiver() {
	};

	private static void downComplete(Context context, Intent intent) {
		// A missing extra gives 0, so such a broadcast is acted on only if 0 happens to be a key
		// in the pool.
		long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		if (ApkUtils.APK_DOWNLOAD_POOL.indexOfKey(completeDownloadId) >= 0) {
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(completeDownloadId);
			Cursor c = manager.query(query);
			// An empty cursor, for example when the download entry was removed, skips
			// installation; a failed or paused status is also ignored, and the cursor is closed
			// either way.
			if (c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				case DownloadManager.STATUS_SUCCESSFUL:
					ApkUtils.installApk(context, completeDownloadId);
					break;
				}
			}
			c.close();
		}
	}

	public static void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.registerReceiver(receiver, filter);
	}

	public static void unregisterReceiver(Context context) {
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log4Trace.e(action);
		if (Intent.ACTION_SCREEN_ON.equals(action)) {

			DeviceUtil.setScreenStatus(true);

		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

			DeviceUtil.setScreenStatus(false);

		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {

			// Unlocking also counts as screen on, so the status is true again once the keyguard is
			// dismissed.
			DeviceUtil.setScreenStatus(true);

		} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

			downComplete(context, intent);

		}
	}
}
