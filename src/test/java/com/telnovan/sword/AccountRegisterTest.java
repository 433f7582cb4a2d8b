/*
 * Robolectric tests walk through registering a new phone, completing the professional profile,
 * setting the avatar and nickname, and the operation guide, all against the stub server. Each test
 * types into a screen's fields and clicks it, hands the results of started screens back through
 * shadowOf(...).receiveResult, and then checks the next intent and the rows the server stored.
 * Screens that a test starts itself, such as the address search, run under their own controllers,
 * so their result intents are passed to the caller by hand. The helpers at the end seed a
 * logged-in account without a profile, copy a picture to a temp file, and find a radio button by
 * its text.
 */
package com.telnovan.sword;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.server.AuthCodes;
import com.telnovan.sword.activity.CompleteProfessionalDataActivity;
import com.telnovan.sword.activity.MyActivity;
import com.telnovan.sword.activity.RegisteSuccessActivity;
import com.telnovan.sword.activity.RegisterActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.SearchAddressActivity;
import com.telnovan.sword.activity.SetServiceProjectActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.data.dialog.JobTypeSelectDialog;
import com.telnovan.sword.data.dialog.OperateGuideDialog;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6, A7, A9: registering, the professional profile, avatar and nickname after registering, the operation guide. */
public class AccountRegisterTest extends AccountAppTest {

	/** A6: code, job type, protocol, register → logged in → the profile screen in create mode. */
	@Test
	public void registerNewPhone() throws Exception {
		RegisterActivity register = requestRegisterCode("13900000009");
		// The code button's text turns into a countdown once the request is answered; reading
		// "119" shows that the code was sent.
		waitFor(() -> "119".equals(text(register, R.id.get_validate_code)));

		click(register, R.id.select_job_type_lay);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof JobTypeSelectDialog);
		Dialog jobs = ShadowDialog.getLatestDialog();
		// The job dialog builds its choices as radio buttons, so the choice is found by its text.
		button(jobs.findViewById(R.id.select_body), "Hair stylist").performClick();
		jobs.findViewById(R.id.sure_btn).performClick();
		assertEquals("Hair stylist", text(register, R.id.select_job));

		click(register, R.id.protocol_txt);
		Intent protocol = started(register, TdcWebViewActivity.class);
		// The protocol is shown from a bundled asset page in the web view screen.
		assertEquals("file:///android_asset/protocol.html", protocol.getStringExtra("webview_url"));

		type(register, R.id.validate_code, AuthCodes.last(server, "13900000009"));
		type(register, R.id.user_pwd, "abcd1234");
		type(register, R.id.user_pwd_re, "abcd1234");
		click(register, R.id.register_btn);
		waitFor(() -> register.isFinishing());
		Intent complete = started(register, CompleteProfessionalDataActivity.class);
		// Registering leads to the profile screen in create mode, and the login has already
		// happened: the current account's id matches the new row.
		assertEquals(CompleteProfessionalDataActivity.CREAT, complete.getIntExtra("fromType", -1));
		JsonObject account = server.store.find("account", "phone", "13900000009");
		// The server keeps the id of the chosen job type; "Hair stylist" is stored as 2.
		assertEquals(2, account.get("artisan_type_id").getAsInt());
		assertEquals(Utils.md5("abcd1234"), account.get("password").getAsString());
		assertEquals(account.get("account_id").getAsString(), LoginModel.getInstance().getCurrentAccount().account_id);
	}

	/** A6: a code request lost with the network can be made again once it is back. */
	@Test
	public void codeIsAskedAgainAfterANetworkError() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class);
		type(register, R.id.user_name, "13900000007");
		// network(null) takes the device offline and returns the network it had, so the same
		// network is put back before the second request.
		NetworkInfo online = network(null);
		click(register, R.id.get_validate_code);
		network(online);
		click(register, R.id.get_validate_code);
		// Only the second request has to reach the server; the lost first one must not block it.
		waitFor(() -> AuthCodes.last(server, "13900000007") != null);
	}

	/** A7 (create): region, start month, organisation with its address searched by name → saved → registered. */
	@Test
	public void completeProfileAfterRegistering() throws Exception {
		JsonObject account = newAccount("13900000008");
		// The screen is opened directly for the new phone, with fromType 0.
		CompleteProfessionalDataActivity complete = launch(new Intent(RuntimeEnvironment.getApplication(),
				CompleteProfessionalDataActivity.class).putExtra("phone", "13900000008").putExtra("fromType", 0));
		click(complete, R.id.activity_navigation_right);
		// With nothing filled in, the first check to fail is the organisation's region.
		assertEquals("请选择机构所在地", toast());

		click(complete, R.id.location);
		// The region is picked in three steps, taking the first item each time; the chosen names
		// are joined without separators in the location field.
		for (int i = 0; i < 3; i++) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		assertEquals("GuangdongGuangzhouTianhe", text(complete, R.id.location));
		click(complete, R.id.concrete_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so month 2 with day 1 is March: the field shows
		// "2015-3" and the server stores "2015-03-01 00:00:00".
		date.updateDate(2015, 2, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2015-3", text(complete, R.id.concrete_time));
		type(complete, R.id.input_shop_name, "Plaza Salon");
		type(complete, R.id.input_organization_phone_number, "02000000002");

		click(complete, R.id.select_organization_address);
		Intent search = next(complete);
		// The address search is started with the city from the chosen region.
		assertEquals("Guangzhou", search.getStringExtra("CITY_NAME"));
		SearchAddressActivity searching = launch(search);
		type(searching, R.id.input, "Plaza");
		LinearLayout rows = (LinearLayout) searching.findViewById(R.id.search_result_lv);
		// Typing "Plaza" triggers the search, and the test waits until the result list has exactly
		// one row.
		waitFor(() -> rows.getChildCount() == 1);
		rows.getChildAt(0).performClick();
		assertEquals(SearchAddressActivity.RESULTCODE, shadowOf(searching).getResultCode());
		// The search screen was launched by the test, so its result is handed back to the profile
		// screen by hand, with SearchAddressActivity.RESULTCODE as the result code.
		shadowOf(complete).receiveResult(search, SearchAddressActivity.RESULTCODE, shadowOf(searching).getResultIntent());
		assertEquals("Tianhe Plaza", text(complete, R.id.select_organization_address));

		click(complete, R.id.activity_navigation_right);
		waitFor(() -> complete.isFinishing());
		assertEquals(RegisteSuccessActivity.class.getName(), nextName(complete));
		JsonObject artisan = server.store.find("artisan", "account_id", account.get("account_id").getAsInt());
		assertEquals("Guangzhou", artisan.get("city").getAsString());
		assertEquals("Tianhe Plaza", artisan.get("organization_address").getAsString());
		// The longitude comes from the chosen search row and is stored as a string with eight
		// decimals.
		assertEquals("113.32000000", artisan.get("longitude").getAsString());
		assertEquals("2015-03-01 00:00:00", artisan.get("employed_time").getAsString());
	}

	/** A7 (edit): My → profile shows the saved data; changing to "no organisation" saves and closes. */
	@Test
	public void editProfileFromMyPage() throws Exception {
		login("13800000001");
		MyActivity my = launch(MyActivity.class);
		CompleteProfessionalDataActivity edit = openEntry(my, R.id.lyt_profession_setting);
		// The edit screen loads the saved profile from the server, so the test waits for the
		// region text before checking the other fields.
		waitFor(() -> "GuangdongGuangzhouTianhe".equals(text(edit, R.id.location)));
		assertEquals("2015-3", text(edit, R.id.concrete_time));
		assertEquals("Lily Hair Studio", text(edit, R.id.input_shop_name));

		click(edit, R.id.no_area);
		// Choosing "no organisation" shows the service range row, and saving is then refused until
		// that row is filled in.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.service_range_row).getVisibility());
		click(edit, R.id.activity_navigation_right);
		assertEquals("请填写服务范围", toast());
		type(edit, R.id.input_service_range, "Home visits");
		click(edit, R.id.activity_navigation_right);
		waitFor(() -> edit.isFinishing());
		JsonObject artisan = server.store.find("artisan", "account_id", 1);
		assertEquals(false, artisan.get("is_organized").getAsBoolean());
		assertEquals("Home visits", artisan.get("service_area").getAsString());
		assertEquals("2015-03-01 00:00:00", artisan.get("employed_time").getAsString());
	}

	/** A9: nickname and avatar are required, uploaded together, then home opens with the operation guide. */
	@Test
	public void avatarAndNicknameThenGuide() throws Exception {
		login("13800000001");
		RegisteSuccessActivity success = launch(RegisteSuccessActivity.class);
		click(success, R.id.sure_btn);
		// The nickname is checked before the avatar, so the first save with both missing asks only
		// for the nickname.
		assertEquals(str(R.string.input_nickname_tip), toast());
		type(success, R.id.et_nickname, "Lily Chen");
		click(success, R.id.sure_btn);
		assertEquals(str(R.string.set_icon_tip), toast());

		click(success, R.id.photo_album);
		Intent gallery = started(success, ImagePickupByGalleryActivity.class);
		// The gallery's reply carries the picked file's path, the same way the avatar change does.
		shadowOf(success).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().putExtra("btmPaths", new String[] {picture().getPath()}));
		click(success, R.id.sure_btn);
		waitFor(() -> success.isFinishing());
		Intent home = next(success);
		// The home intent asks RootActivity to show the operation guide.
		assertEquals(RootActivity.OPEN_HOMEPAGE_OPERATE_GUIDE, home.getIntExtra(RootActivity.OPERATE, -1));
		JsonObject account = server.store.find("account", "account_id", 1);
		assertEquals("Lily Chen", account.get("account_name").getAsString());
		assertTrue(account.get("account_photo").getAsString().matches("upload/\\w+\\.png"));
		// The current account is updated after the screen has closed, so its name is waited for
		// rather than asserted.
		waitFor(() -> "Lily Chen".equals(LoginModel.getInstance().getCurrentAccount().account_name));

		RootActivity root = launch(home);
		// The guide dialog is shown only after the home screen has started.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof OperateGuideDialog);
		View guide = ShadowDialog.getLatestDialog().findViewById(R.id.parent_layout);
		// Each tap on the guide moves it on one step; after four taps the home screen opens the
		// service project screen.
		for (int i = 0; i < 4; i++) {
			guide.performClick();
		}
		assertEquals(SetServiceProjectActivity.class.getName(), nextName(root));
	}

	/** an account registered just now, without a profile, logged in */
	private JsonObject newAccount(String phone) throws Exception {
		// The account is built as a newly registered one: password MD5 of 123456, the phone as its
		// name, an empty photo, artisan type 4 and status 1.
		JsonObject account = new JsonObject();
		account.addProperty("phone", phone);
		account.addProperty("password", Utils.md5("123456"));
		account.addProperty("account_name", phone);
		account.addProperty("account_photo", "");
		account.addProperty("artisan_type_id", 4);
		account.addProperty("status", 1);
		account.addProperty("account_platform", 2);
		// The store is keyed by account_id; completeProfileAfterRegistering reads account_id from
		// the returned object after this insert.
		server.store.insert("account", "account_id", account);
		// Logging in after the insert makes the app treat this phone as the current account.
		login(phone);
		return account;
	}

	/** a picture on the phone */
	static File picture() throws Exception {
		// Each call copies the stub server's bundled head image into a new temp file, so the app
		// reads it as a picture on the phone.
		File f = File.createTempFile("photo", ".png");
		Files.write(f.toPath(), Files.readAllBytes(new File("stubs/server/www/img/head1.png").toPath()));
		return f;
	}

	/** the radio button with this text under the view */
	static RadioButton button(View view, String text) {
		// The first view, searched depth first, that is a RadioButton with exactly this text is
		// returned and cast.
		return (RadioButton) first(view, v -> v instanceof RadioButton && text.equals(((RadioButton) v).getText().toString()));
	}
}
