package com.telnovan.sword;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.telnovan.dialog.YesOrNoFilletDialog;
import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.util.ApkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1: the main screen asks the server for a newer release; its notice downloads it and the finished download is installed. */
@Config(shadows = HostUpdateTest.LegacyStorageRequest.class)
public class HostUpdateTest extends AppTest {

	/**
	 * Robolectric's DownloadManager.Request refuses a folder outside the standard ones on every API from 29 on, and
	 * resolves a type starting with "/" outside external storage; Android does the former only for apps that target 29
	 * or later (this app targets 22) and puts the folder under external storage, as here.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		private DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = new File(Environment.getExternalStorageDirectory(), dirType);
			dir.mkdirs();
			setDestinationFromBase(dir, subPath);
			return request;
		}
	}

	@Test
	public void newerReleaseNoticeDownloadsAndInstalls() throws Exception {
		server.store.find("soft", "versionvalue", 2).addProperty("status", 1);
		Robolectric.buildActivity(LoginRegisterActivity.class).setup();
		login("13800000001");
		startRoot();
		waitFor(() -> updateNotice() != null);
		Dialog notice = updateNotice();
		assertTrue(((TextView) notice.findViewById(R.id.dialog_notcie)).getText().toString().contains("V1.1"));
		notice.findViewById(R.id.yes).performClick();

		long id = ApkUtils.APK_DOWNLOAD_POOL.keyAt(0);
		DownloadManager.Request request = downloads().getRequest(id);
		assertEquals(server.fileUrl() + "apk/2.apk", shadowOf(request).getUri().toString());
		File apk = finishDownload(request, signatures());
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();

		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(0, ApkUtils.APK_DOWNLOAD_POOL.size());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Dialog updateNotice() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof YesOrNoFilletDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	static ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
	}

	/** the installed app's signatures, which a genuine update carries too */
	private static Signature[] signatures() {
		Signature[] own = {new Signature("c0ffee")};
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = own;
		return own;
	}

	/** What DownloadManager does when the download succeeds: the package sits at the destination, signed as given. */
	static File finishDownload(DownloadManager.Request request, Signature[] signedWith) throws Exception {
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(shadowOf(request).getDestination().getPath());
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] {'P', 'K'});
		PackageInfo archive = new PackageInfo();
		archive.packageName = app().getPackageName();
		archive.versionCode = 2;
		archive.signatures = signedWith;
		shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		return apk;
	}
}
