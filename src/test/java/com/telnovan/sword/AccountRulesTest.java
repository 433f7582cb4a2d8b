/*
 * Robolectric tests check which registration and login attempts are refused, either by the
 * register screen's own checks or by the stub server. Local checks show a toast without any
 * request. The expect helper clears the last toast before each tap, so a missing message reads as
 * "null" and cannot match a stale one. Server refusals come back on the main looper and are
 * awaited with waitForToast. After each refusal the test checks that no account row was made or
 * changed, or that nobody is logged in.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.widget.EditText;

import com.telnovan.server.AuthCodes;
import com.telnovan.sword.activity.LoginActivity;
import com.telnovan.sword.activity.RegisterActivity;
import com.telnovan.sword.data.dialog.JobTypeSelectDialog;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login and registration rules: the register screen's checks, the server's refusals. */
public class AccountRulesTest extends AccountAppTest {

	/** The register screen checks its fields in order and sends nothing until all pass. */
	@Test
	public void registerChecksFieldsInOrder() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class);
		click(register, R.id.get_validate_code);
		// With no phone typed, the code button refuses at once; with a number starting with 2 it
		// gives the format error.
		assertEquals(str(R.string.error_empty_phone), toast());
		type(register, R.id.user_name, "2390000000");
		click(register, R.id.get_validate_code);
		assertEquals(str(R.string.error_phone_no), toast());

		// Each expect fills in the field the previous message was about, and checks that the next
		// check in order is the one that fails.
		expect(register, R.string.please_input_phone_num, R.id.user_name, "");
		// "1390000000" has ten digits and is refused; the eleven-digit "13900000007" then passes.
		expect(register, R.string.please_input_correct_phone, R.id.user_name, "1390000000");
		expect(register, R.string.please_input_validate_code, R.id.user_name, "13900000007");
		expect(register, R.string.please_input_password, R.id.validate_code, "123456");
		// "abc1234" is seven characters, below the lower bound of eight; "abcd1234" has eight.
		expect(register, R.string.password_must_between_eight_to_sixteen, R.id.user_pwd, "abc1234");
		expect(register, R.string.please_input_password_more, R.id.user_pwd, "abcd1234");
		expect(register, R.string.two_password_not_the_same, R.id.user_pwd_re, "abcd12345");
		expect(register, R.string.please_select_your_job, R.id.user_pwd_re, "abcd1234");
		// Clicking the protocol box changes its state, so once a job is chosen the protocol check
		// is the last one to fail.
		click(register, R.id.checkProtocol);
		expect(register, R.string.error_protocol, R.id.select_job, "Hair stylist");
		// None of the taps above reached the server, so no account exists for the phone.
		assertNull(server.store.find("account", "phone", "13900000007"));
	}

	/** One code request at a time: a second SMS request during the countdown is refused. */
	@Test
	public void codeCannotBeRequestedTwiceDuringCountdown() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class);
		type(register, R.id.user_name, "13900000006");
		click(register, R.id.get_validate_code);
		waitFor(() -> "119".equals(text(register, R.id.get_validate_code)));
		String code = AuthCodes.last(server, "13900000006");
		click(register, R.id.get_validate_code);
		// A second tap while the countdown runs only shows a toast, and the latest code for the
		// phone stays the same.
		assertEquals(str(R.string.not_get_validate_code), toast());
		assertEquals(code, AuthCodes.last(server, "13900000006"));
	}

	/** A typed ("other") job type is saved first; a phone already registered gets 1014 and the login screen. */
	@Test
	public void registeredPhoneLeadsToLogin() throws Exception {
		RegisterActivity register = requestRegisterCode("13800000001");

		click(register, R.id.select_job_type_lay);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof JobTypeSelectDialog);
		Dialog jobs = ShadowDialog.getLatestDialog();
		// Choosing "other" shows a text field; the typed type is saved on the server before it
		// shows in the register form.
		AccountRegisterTest.button(jobs.findViewById(R.id.select_body), str(R.string.other_job_type)).performClick();
		((EditText) jobs.findViewById(R.id.input_other_job_type)).setText("Barber");
		jobs.findViewById(R.id.sure_btn).performClick();
		waitFor(() -> "Barber".equals(text(register, R.id.select_job)));
		// The server keeps the typed job type as a new artisan_type row marked with a "custom"
		// key.
		assertTrue(server.store.find("artisan_type", "artisan_type_name", "Barber").has("custom"));

		type(register, R.id.validate_code, AuthCodes.last(server, "13800000001"));
		type(register, R.id.user_pwd, "abcd1234");
		type(register, R.id.user_pwd_re, "abcd1234");
		click(register, R.id.register_btn);
		waitFor(() -> register.isFinishing());
		// A phone that is already registered closes the register screen and starts the login
		// screen with the server's message.
		assertEquals(LoginActivity.class.getName(), nextName(register));
		assertEquals("This phone number is already registered, please log in", toast());
		// The seeded account's password is still the MD5 of 123456, so the refused register
		// changed nothing.
		assertEquals(Utils.md5("123456"), server.store.find("account", "phone", "13800000001").get("password").getAsString());
	}

	/** A wrong register code creates no account. */
	@Test
	public void wrongRegisterCodeIsRefused() throws Exception {
		RegisterActivity register = requestRegisterCode("13900000005");
		type(register, R.id.validate_code, "x");
		type(register, R.id.user_pwd, "abcd1234");
		type(register, R.id.user_pwd_re, "abcd1234");
		// The job field is set as text here, not through the dialog; the only check left to fail
		// is the server's code check.
		type(register, R.id.select_job, "Hair stylist");
		click(register, R.id.register_btn);
		waitForToast("Wrong verification code");
		assertFalse(register.isFinishing());
		assertNull(server.store.find("account", "phone", "13900000005"));
	}

	/** The server refuses an unknown phone, a disabled account, a code of another kind, and codes for unknown phones. */
	@Test
	public void loginRefusals() throws Exception {
		LoginModel.getInstance().login("13900000004", Utils.md5("123456"), LoginModel.LOGIN_TYPE_PASSWORD, false);
		waitForToast("This phone number is not registered");

		// The stored row is changed in place; status 2 is what makes the server refuse this login.
		server.store.find("account", "account_id", 2).addProperty("status", 2);
		LoginModel.getInstance().login("13800000002", Utils.md5("123456"), LoginModel.LOGIN_TYPE_PASSWORD, false);
		waitForToast("This account is disabled");

		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_phone, "13900000004");
		// The latest toast already shows the same text from the first refusal, so it is cleared
		// before waitForToast can see the new one.
		ShadowToast.reset();
		click(login, R.id.tv_get_authcode);
		waitForToast("This phone number is not registered");

		// Asking for a register code makes a code of the register kind for a phone that already
		// has an account.
		requestRegisterCode("13800000001");
		// That code is then used for a code login, which the server refuses as a wrong password or
		// code.
		LoginModel.getInstance().login("13800000001", AuthCodes.last(server, "13800000001"), LoginModel.LOGIN_TYPE_AUTHCODE, false);
		waitForToast("Wrong password or code");
		assertFalse(LoginModel.getInstance().isLogin());
	}

	/** Types the value into the field, taps register and expects the check's message. */
	private static void expect(RegisterActivity register, int message, int field, String value) {
		type(register, field, value);
		ShadowToast.reset();
		// The toast is cleared just before this tap, so a check that shows no message leaves
		// toast() at "null" and the assert fails.
		click(register, R.id.register_btn);
		assertEquals(str(message), toast());
	}
}
