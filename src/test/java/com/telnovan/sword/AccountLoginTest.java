/*
 * Robolectric tests of the login flows against a stub server. Each test launches screens, types
 * into views by their ids and taps them. It then waits for toasts, for activities to finish, or
 * for codes the server recorded. Helpers from the base class report the activity a tap started and
 * launch it. In these tests 13800000001 logs in with 123456, and 13800000002 is a TDC account that
 * sees the notice on its first login.
 */
package com.telnovan.sword;

import android.os.Looper;
import android.view.View;

import com.telnovan.Constants;
import com.telnovan.activity.StartActivity;
import com.telnovan.server.AuthCodes;
import com.telnovan.server.StubServer;
import com.telnovan.sword.activity.LoginActivity;
import com.telnovan.sword.activity.LoginRegisterActivity;
import com.telnovan.sword.activity.RegisterActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.SettingServerConfigActivity;
import com.telnovan.sword.activity.TdcLoginActivity;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2–A5, A8, A13: resuming a session, choosing login or register, logging in, the TDC notice, the server setting. */
public class AccountLoginTest extends AccountAppTest {

	/** A2: a saved session is resumed at launch, with the account's data before the server answers. */
	@Test
	public void launchResumesSavedSession() throws Exception {
		login("13800000001");
		// Restarts the app, so the session must come from saved preferences rather than memory.
		restart();
		Utils.putShareValue("start_guide", true).commit();
		// Clears earlier broadcasts, so the wait below can only match a login broadcast sent after
		// this launch.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

		StartActivity start = launch(StartActivity.class);
		// Checked right after launch, before the server replies, so the name and type must come
		// from the stored account.
		assertTrue(LoginModel.getInstance().isLogin());
		assertEquals("Lily", LoginModel.getInstance().getCurrentAccount().account_name);
		assertEquals(2, LoginModel.getInstance().getCurrentAccount().artisan_type_id);
		// Advances the main looper past the start screen's timed hand-off before reading which
		// activity it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
		assertEquals(RootActivity.class.getName(), nextName(start));
		// The login broadcast follows the server's answer, so the test waits for it instead of
		// asserting at once.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> LoginModel.LOGIN_ACTION.equals(i.getAction())));
	}

	/** A3 */
	@Test
	public void chooserOpensLoginOrRegister() {
		LoginRegisterActivity chooser = launch(LoginRegisterActivity.class);
		// nextName reads the latest started intent, so each click is checked right after it.
		click(chooser, R.id.login_view);
		assertEquals(LoginActivity.class.getName(), nextName(chooser));
		click(chooser, R.id.register_view);
		assertEquals(RegisterActivity.class.getName(), nextName(chooser));
	}

	/** A4: an empty password sends nothing; a wrong one shows the server's error; the right one leads home. */
	@Test
	public void loginWithPassword() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_phone, "13800000001");
		click(login, R.id.tv_login);
		// Checked at once: the empty-password check runs before any request is sent.
		assertEquals(str(R.string.please_input_password), toast());

		type(login, R.id.et_password, "654321");
		click(login, R.id.tv_login);
		// The error arrives asynchronously from the server, and the message text is the stub
		// server's.
		waitForToast("Wrong password or code");
		assertFalse(LoginModel.getInstance().isLogin());

		type(login, R.id.et_password, "123456");
		click(login, R.id.tv_login);
		waitFor(() -> login.isFinishing());
		assertEquals(RootActivity.class.getName(), nextName(login));
		// A successful login stores the phone and the MD5 of the password, not the plain password.
		assertEquals("13800000001", Utils.getShareString(LoginModel.KLOGIN_PHONE));
		assertEquals(Utils.md5("123456"), Utils.getShareString(LoginModel.KLOGIN_PASSWORD));
	}

	/** A5: the login code is sent by SMS or voice; a wrong code is refused, the sent one logs in. */
	@Test
	public void loginWithCode() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_change_login_type);
		assertEquals(View.VISIBLE, login.findViewById(R.id.lyt_authCode).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.et_password).getVisibility());
		type(login, R.id.et_phone, "13800000001");
		click(login, R.id.tv_get_authcode);
		waitForToast(str(R.string.auth_code_has_sent_please_notice_recieve));
		String sms = AuthCodes.last(server, "13800000001");
		// Resets toasts, so the next wait can only be satisfied by the toast for the voice code.
		ShadowToast.reset();
		click(login, R.id.tv_use_audio_tip);
		waitForToast(str(R.string.auth_code_has_sent_please_notice_recieve));
		String voice = AuthCodes.last(server, "13800000001");

		// Picks a code that must fail: the SMS code when the voice request issued a new one,
		// otherwise a wrong value, so the refusal holds whether or not codes are reused.
		type(login, R.id.et_authcode, sms.equals(voice) ? "x" : sms);
		click(login, R.id.tv_login);
		waitForToast("Wrong password or code");
		type(login, R.id.et_authcode, voice);
		click(login, R.id.tv_login);
		waitFor(() -> login.isFinishing());
		assertEquals(RootActivity.class.getName(), nextName(login));
	}

	/** A8: a TDC account's first login on the device shows the notice once; its OK leads home. */
	@Test
	public void firstTdcLoginShowsNotice() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_phone, "13800000002");
		type(login, R.id.et_password, "123456");
		click(login, R.id.tv_login);
		waitFor(() -> login.isFinishing());
		// Starts the screen the login opened, which must be the notice and not home.
		TdcLoginActivity tdc = follow(login, TdcLoginActivity.class);
		click(tdc, R.id.tv_ok);
		assertEquals(RootActivity.class.getName(), nextName(tdc));
		assertTrue(tdc.isFinishing());

		// The second login types no phone and relies on the saved one; this time no notice appears
		// and the login leads straight home.
		LoginActivity again = launch(LoginActivity.class);
		type(again, R.id.et_password, "123456");
		click(again, R.id.tv_login);
		waitFor(() -> again.isFinishing());
		assertEquals(RootActivity.class.getName(), nextName(again));
	}

	/** A13: the login screen's background opens the server setting; it is used at once and at the next start. */
	@Test
	public void serverSettingIsUsedAtOnceAndAfterRestart() throws Exception {
		// A second stub server, so the server that recorded the code shows which address was used.
		StubServer other = StubServer.start(0);
		try {
			LoginActivity login = launch(LoginActivity.class);
			SettingServerConfigActivity setting = openEntry(login, R.id.login_bg);
			type(setting, R.id.serverurl_edittext, other.apiUrl());
			type(setting, R.id.nginxurl_edittext, other.fileUrl());
			click(setting, R.id.finish_textview);
			assertTrue(setting.isFinishing());
			// The setting is saved under K_SERVERURL, which is what the start-up check below reads
			// back.
			assertEquals(other.apiUrl(), Utils.getShareString(SettingServerConfigActivity.K_SERVERURL));

			type(login, R.id.et_phone, "13800000001");
			click(login, R.id.tv_get_authcode);
			waitForToast(str(R.string.auth_code_has_sent_please_notice_recieve));
			assertTrue(AuthCodes.last(other, "13800000001") != null);
			// The code request reached the new server and not the default one, so the change
			// applies without a restart.
			assertNull(AuthCodes.last(server, "13800000001"));

			// Resets the addresses to the values Constants starts with, then reruns
			// onInitServerConfig as a start-up would; it must restore the saved addresses.
			Constants.SERVER_URL = "http://www.shop-api.example/tdc_weidian/";
			Constants.NGINX_URL = "http://shop-api.example:8787/";
			((Application) RuntimeEnvironment.getApplication()).onInitServerConfig();
			assertEquals(other.apiUrl(), Constants.SERVER_URL);
			assertEquals(other.fileUrl(), Constants.NGINX_URL);
		} finally {
			// Stopped in finally, so a failing assertion does not leave the second server running.
			other.stop();
		}
	}
}
