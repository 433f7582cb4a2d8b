/*
 * Checks three update rules on the login screen through ApkUtils.checkSoftVersion. A check against
 * the version already installed shows a toast and no notice. Once the store offers version 2, a
 * second check while that download runs only toasts. A finished download carrying a signature
 * other than the app's own is deleted, and nothing is started to install it.
 */
package com.telnovan.sword;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.Signature;

import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.util.ApkUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.telnovan.sword.HostUpdateTest.app;
import static com.telnovan.sword.HostUpdateTest.downloads;
import static com.telnovan.sword.HostUpdateTest.finishDownload;
import static com.telnovan.sword.HostUpdateTest.updateNotice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** G1 rules: same version → no notice; a download under way → no new check; a package signed by another → deleted, not installed. */
@Config(shadows = HostUpdateTest.LegacyStorageRequest.class)
public class HostUpdateRulesTest extends AppTest {

	@Test
	public void versionCompareAndInstallRules() throws Exception {
		LoginRegisterActivity screen = launch(LoginRegisterActivity.class);
		// With the store still at the installed version, this two-argument call ends in a toast
		// rather than the notice dialog.
		ApkUtils.checkSoftVersion(screen, true);
		waitForToast("您当前版本已最新!");
		assertNull(updateNotice());

		// Status 1 on the store's soft row with versionvalue 2 is what makes the one-argument
		// check below find a newer release.
		server.store.find("soft", "versionvalue", 2).addProperty("status", 1);
		ApkUtils.checkSoftVersion(screen);
		waitFor(() -> updateNotice() != null);
		updateNotice().findViewById(R.id.yes).performClick();
		// Tapping yes has queued a download, so this check stops at the waiting toast instead of
		// asking again.
		ApkUtils.checkSoftVersion(screen);
		assertEquals("安装包下载中,请等待...", toast());

		// The pool's first key is the DownloadManager id the yes tap registered, and it is needed
		// to find the request and to address the broadcast.
		long id = ApkUtils.APK_DOWNLOAD_POOL.keyAt(0);
		File apk = finishDownload(downloads().getRequest(id), new Signature[] {new Signature("0bad")});
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// The completion receiver runs only when the main looper is idled.
		idle();
		assertFalse(apk.exists());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
