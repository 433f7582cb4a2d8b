/*
 * Robolectric tests drive the My page and the screens behind it against the stub server. Most
 * tests log a seeded phone in, launch a screen, click its views, and then check the next started
 * intent, the latest toast or dialog, or the rows the server keeps. Server replies arrive on the
 * main looper, so any check that follows a request goes through waitFor or waitForToast rather
 * than asserting at once. Intents a screen starts are taken out one by one, so each click's intent
 * is checked before the next click queues another. The phone 13800000001 is read back as the
 * account row with account_id 1.
 */
package com.telnovan.sword;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonObject;
import com.telnovan.dialog.ImagePickupDialog;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.server.AuthCodes;
import com.telnovan.sword.activity.AboutUsActivity;
import com.telnovan.sword.activity.AccountManagerActivity;
import com.telnovan.sword.activity.ChangeNickNameActivity;
import com.telnovan.sword.activity.ChangePasswordActivity;
import com.telnovan.sword.activity.CompleteProfessionalDataActivity;
import com.telnovan.sword.activity.ContactServerActivity;
import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.sword.activity.MyActivity;
import com.telnovan.sword.activity.QrcodeShareActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.SettingServerConfigActivity;
import com.telnovan.sword.data.dialog.ShareAppDialog;
import com.telnovan.sword.model.AppConfigManager;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A10–A12, A14, A15: the My page, account management, logging out, about us, feedback. */
public class AccountMyTest extends AccountAppTest {

	/** A10: the home header opens My, which shows the account and opens its entries. */
	@Test
	public void myPageFromHomeHeader() throws Exception {
		login("13800000001");
		RootActivity root = launch(RootActivity.class);
		// openEntry is given the header view's id and returns the MyActivity that the click leads
		// to; the name check below shows that screen was built for the logged-in account.
		MyActivity my = openEntry(root, R.id.iv_head);
		assertEquals("Lily", text(my, R.id.tv_name));

		click(my, R.id.lyt_account_manager);
		// Each nextName or next call removes the intent it reads, so every following click is
		// checked against its own screen only.
		assertEquals(AccountManagerActivity.class.getName(), nextName(my));
		click(my, R.id.lyt_profession_setting);
		// The profile entry opens the profile screen in edit mode, which it marks by the fromType
		// extra; -1 is only the fallback if the extra is missing.
		assertEquals(CompleteProfessionalDataActivity.EDIT, next(my).getIntExtra("fromType", -1));
		click(my, R.id.lyt_about_us);
		assertEquals(AboutUsActivity.class.getName(), nextName(my));
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_setserver).getVisibility());
		click(my, R.id.tv_setserver);
		assertEquals(SettingServerConfigActivity.class.getName(), nextName(my));
		// The share click waits until AppConfigManager has a config, so the step never runs before
		// the config request has been answered.
		waitFor(() -> AppConfigManager.getInstance().getConfig() != null);
		click(my, R.id.lyt_share_app);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareAppDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A11: the avatar is picked, cropped and uploaded under a new name; the account shows it. */
	@Test
	public void changeAvatar() throws Exception {
		login("13800000001");
		AccountManagerActivity manager = launch(AccountManagerActivity.class);
		assertEquals("13800000001", text(manager, R.id.tv_phone));
		click(manager, R.id.lyt_change_avatar);
		// The gallery button sits in the picker dialog that the avatar row opened; that dialog is
		// still the latest one when it is checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.by_gallery).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePickupDialog);
		Intent gallery = next(manager);
		// The gallery's reply is fed back by hand: the picked file's path goes in the "btmPaths"
		// array, which leads the manager to start a crop.
		shadowOf(manager).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().putExtra("btmPaths", new String[] {AccountRegisterTest.picture().getPath()}));
		Intent crop = next(manager);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop hands back a 110 by 110 bitmap under "data", and that bitmap is what gets
		// uploaded.
		shadowOf(manager).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888)));
		waitForToast(str(R.string.update_success));
		String photo = server.store.find("account", "account_id", 1).get("account_photo").getAsString();
		// The stored path must be a new name under upload/ ending in .jpg, whatever the picked
		// file was called.
		assertTrue(photo.matches("upload/\\w+\\.jpg"));
		// The logged-in model must carry the same path as the server row, so the account screen
		// shows the new avatar without logging in again.
		assertEquals(photo, LoginModel.getInstance().getCurrentAccount().account_photo);
	}

	/** A11: an empty nickname is refused; a new one is saved and shown on the account screen. */
	@Test
	public void changeNickname() throws Exception {
		login("13800000001");
		AccountManagerActivity manager = launch(AccountManagerActivity.class);
		ChangeNickNameActivity change = openEntry(manager, R.id.lyt_nickname);
		assertEquals("Lily", text(change, R.id.et_nickname));
		// The clear button empties the field, so the save below tests the empty-nickname refusal.
		click(change, R.id.iv_clear_all);
		click(change, R.id.activity_navigation_right);
		assertEquals(str(R.string.nickname_can_not_be_empty), toast());
		// The new name is typed with spaces at both ends; the server row below holds it trimmed,
		// "Lily Chen".
		type(change, R.id.et_nickname, " Lily Chen ");
		click(change, R.id.activity_navigation_right);
		waitFor(() -> change.isFinishing());
		assertEquals("Lily Chen", server.store.find("account", "account_id", 1).get("account_name").getAsString());
		// The manager screen is still open under the closed change screen, and its nickname text
		// must already show the saved name.
		assertEquals("Lily Chen", text(manager, R.id.tv_nickname));
	}

	/** A11: the password code is checked; the new password is kept and still logs in after a restart. */
	@Test
	public void changePasswordWithCode() throws Exception {
		login("13800000001");
		ChangePasswordActivity change = launch(ChangePasswordActivity.class);
		// Saving with every field empty must first ask for the code, before any password check.
		click(change, R.id.activity_navigation_right);
		assertEquals(str(R.string.please_input_authcode), toast());
		click(change, R.id.tv_get_authcode);
		waitForToast(str(R.string.auth_code_has_sent_please_notice_recieve));
		// A wrong code with matching passwords reaches the server, which refuses it with its own
		// message.
		type(change, R.id.et_authcode, "x");
		type(change, R.id.et_new_password, "newpass99");
		type(change, R.id.et_again_password, "newpass99");
		click(change, R.id.activity_navigation_right);
		waitForToast("Wrong verification code");
		// AuthCodes.last reads the code the stub server sent for this phone, standing in for the
		// SMS.
		type(change, R.id.et_authcode, AuthCodes.last(server, "13800000001"));
		click(change, R.id.activity_navigation_right);
		waitFor(() -> change.isFinishing());
		// The server keeps the MD5 of the new password, while the prefs keep it as typed for the
		// next auto-login.
		assertEquals(Utils.md5("newpass99"), server.store.find("account", "account_id", 1).get("password").getAsString());
		assertEquals("newpass99", Utils.getShareString(LoginModel.KLOGIN_PASSWORD));

		// restart drops the LoginModel singleton, so the getInstance call below builds a new one
		// from the saved prefs and logs in with the new password.
		restart();
		// Broadcasts from the earlier login are cleared, so the LOGIN_ACTION looked for below can
		// only come from this restarted login.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		LoginModel.getInstance();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> LoginModel.LOGIN_ACTION.equals(i.getAction())));
	}

	/** A12: logging out after the confirm keeps only the phone and brings back the login-or-register screen. */
	@Test
	public void logout() throws Exception {
		login("13800000001");
		RootActivity root = launch(RootActivity.class);
		// The home screen is launched first, so the test can check that logging out finishes it
		// too.
		AccountManagerActivity manager = launch(AccountManagerActivity.class);
		click(manager, R.id.tv_logout);
		YesOrNoDialog confirm = (YesOrNoDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.yes).performClick();
		// The confirm's work is run off the main looper before the screens' state is checked.
		idle();
		assertTrue(manager.isFinishing());
		assertTrue(root.isFinishing());
		// The login-or-register screen is started from the home screen, not from the manager.
		assertEquals(LoginRegisterActivity.class.getName(), nextName(root));
		assertEquals("13800000001", Utils.getShareString(LoginModel.KLOGIN_PHONE));
		// The password and account info are emptied, not removed, so they read back as empty
		// strings.
		assertEquals("", Utils.getShareString(LoginModel.KLOGIN_PASSWORD));
		assertEquals("", Utils.getShareString(LoginModel.KACCOUNT_INFO));
		assertTrue(!LoginModel.getInstance().isLogin());
	}

	/** A14: the version is shown, the public account is copied, the app can be shared. */
	@Test
	public void aboutUs() throws Exception {
		AboutUsActivity about = launch(AboutUsActivity.class);
		assertEquals("v1.0", text(about, R.id.version));
		click(about, R.id.welcome_tips);
		assertEquals(str(R.string.has_copy_to_clipboard), toast());
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is read back from the clipboard's first item.
		assertEquals("gztopvogue", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		waitFor(() -> AppConfigManager.getInstance().getConfig() != null);
		click(about, R.id.activity_navigation_right);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareAppDialog);
		// The QR code row is visible in the dialog that the about screen opens.
		assertEquals(View.VISIBLE, share.findViewById(R.id.lyt_qrcode).getVisibility());
		share.findViewById(R.id.lyt_qrcode).performClick();
		// The QR screen gets the config's share URL as its path extra.
		assertEquals(AppConfigManager.getInstance().getConfig().share_soft.url, started(about, QrcodeShareActivity.class).getStringExtra("path"));
		// Choosing the QR row also dismisses the share dialog.
		assertTrue(!share.isShowing());
	}

	/** A15: empty feedback is refused; feedback is kept; the service is called or its account copied. */
	@Test
	public void feedbackAndCustomerService() throws Exception {
		login("13800000001");
		ContactServerActivity contact = launch(ContactServerActivity.class);
		click(contact, R.id.tv_submit);
		assertEquals(str(R.string.advise_can_not_be_empty), toast());
		click(contact, R.id.lyt_call);
		Intent call = next(contact);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the service number directly with ACTION_CALL rather than opening a
		// dialer.
		assertEquals("tel:02000000000", call.getDataString());
		click(contact, R.id.tv_tip_content);
		ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("demo_service_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		type(contact, R.id.et_content, "Please add a dark theme.");
		click(contact, R.id.tv_submit);
		waitFor(() -> contact.isFinishing());
		assertEquals(str(R.string.feedback_successfully), toast());
		// The test reads the first feedback row; the stub server's store is new for each test, so
		// this is the row just sent.
		JsonObject feedback = server.store.table("feedback").get(0);
		assertEquals("Please add a dark theme.", feedback.get("content").getAsString());
		assertEquals(1, feedback.get("account_id").getAsInt());
		// The app adds the device model by itself; only its presence is checked.
		assertNotEquals("", feedback.get("phone_model").getAsString());
	}
}
