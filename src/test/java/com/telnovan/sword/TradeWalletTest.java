/*
 * Checks the wallet screens against the test server for account 13800000001. The first test waits
 * for the available balance and checks the other balances. It then opens the bill list and reads
 * three rows by position, and checks the URL and title extras of the intent started for the
 * explanation page. The second test submits the withdrawal form with fields missing or wrong and
 * checks each toast. It then requests a code with the network off and again with it on, and
 * submits a wrong code and then the right one. Last, it checks the stored application and the
 * wallet after the withdrawal.
 */
package com.telnovan.sword;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.JsonObject;
import com.telnovan.server.AuthCodes;
import com.telnovan.sword.activity.MyAccountActivity;
import com.telnovan.sword.activity.MyAccountBillActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.activity.WithdrawActivity;
import com.telnovan.sword.activity.WithdrawSuccessActivity;
import com.telnovan.view.list.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** F3 wallet, bill and explanation page; F4 withdrawal with its code and input checks. */
public class TradeWalletTest extends TradeTest {

	/**
	 * Waits only on the available-to-withdraw text; callers read the other balances straight after
	 * without waiting again.
	 */
	private MyAccountActivity openWallet(String available) throws Exception {
		MyAccountActivity wallet = launch(MyAccountActivity.class);
		waitFor(() -> available.equals(text(wallet, R.id.tv_enable_withdraw_money)));
		return wallet;
	}

	@Test
	public void walletBalancesBillAndExplanation() throws Exception {
		login("13800000001");
		MyAccountActivity wallet = openWallet("120.50");
		View screen = wallet.getWindow().getDecorView();
		// The expected figures add up: 120.50 available + 80.00 awaiting confirmation + 0.00 being
		// withdrawn + 319.50 withdrawn = 520.00 total.
		assertEquals("80.00", text(screen, R.id.tv_wait_to_confirm_money));
		assertEquals("520.00", text(screen, R.id.tv_total_money_num));
		assertEquals("0.00", text(screen, R.id.tv_withdrawing_num));
		assertEquals("319.50", text(screen, R.id.tv_withdrawed_num));
		// Enabled here with 120.50 available; the second test expects it disabled once the
		// available balance reads 0.
		assertTrue(screen.findViewById(R.id.tv_withdraw_btn).isEnabled());

		screen.findViewById(R.id.tv_to_check_account_bill).performClick();
		MyAccountBillActivity bill = follow(wallet, MyAccountBillActivity.class);
		ListView list = (ListView) bill.findViewById(R.id.listView);
		// Rows are read by index below, so the list must hold all three entries first.
		waitFor(() -> items(list).size() == 3);
		View income = row(list, 0);
		assertEquals("Commission", text(income, R.id.tv_budget_type));
		assertEquals("+16.80", text(income, R.id.tv_sum));
		assertEquals("Waiting for confirmation", text(income, R.id.tv_budget_explain2));
		View withdrawn = row(list, 1);
		// Matches the 319.50 withdrawn total shown on the wallet.
		assertEquals("-319.50", text(withdrawn, R.id.tv_sum));
		assertEquals("Alipay lily@example.com", text(withdrawn, R.id.tv_budget_explain1));
		// The third row hides its second explanation line, while the income row shows "Waiting for
		// confirmation" there.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_budget_explain2).getVisibility());

		// the explanation page is an outside address the app hard-codes: only the hand-over is checked
		screen.findViewById(R.id.activity_navigation_right).performClick();
		Intent page = started(wallet, TdcWebViewActivity.class);
		assertEquals("http://www.vendor.example:9000/tdc19/tv/star/view?ids=141", page.getStringExtra("webview_url"));
		assertEquals("说明", page.getStringExtra("webview_title"));
	}

	@Test
	public void withdrawTheBalanceWithTheWithdrawCode() throws Exception {
		login("13800000001");
		MyAccountActivity wallet = openWallet("120.50");
		wallet.findViewById(R.id.tv_withdraw_btn).performClick();
		WithdrawActivity form = follow(wallet, WithdrawActivity.class);
		assertEquals(form.getString(R.string.phone_txt_and_number, "13800000001"), text(form, R.id.tv_phone_number));
		View submit = form.findViewById(R.id.tv_withdraw_btn);

		// With the whole form empty, the Alipay account is the first field reported.
		submit.performClick();
		assertEquals("请输入支付宝账号", toast());
		type(form, R.id.et_alipay_account, "lily@example.com");
		type(form, R.id.et_your_name_alipay, "Lily");
		// A 7-digit number is rejected as a phone number even though the account and name are
		// filled.
		type(form, R.id.et_your_phone_number_alipay, "1380000");
		submit.performClick();
		assertEquals(form.getString(R.string.please_input_correct_phone), toast());
		type(form, R.id.et_your_phone_number_alipay, "13800000001");
		submit.performClick();
		assertEquals("请输入验证码", toast());

		// a request lost with the network leaves the code button usable
		NetworkInfo online = network(null);
		form.findViewById(R.id.tv_get_auth_number).performClick();
		network(online);
		// The second tap, with the network restored, must still reach the server for a code to
		// appear.
		form.findViewById(R.id.tv_get_auth_number).performClick();
		waitFor(() -> AuthCodes.last(server, "13800000001") != null);
		String code = AuthCodes.last(server, "13800000001");
		// Changes only the first digit so the code is surely wrong: "123456" becomes "223456" and
		// "987654" becomes "187654".
		type(form, R.id.tv_input_auth_number, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		submit.performClick();
		waitForToast("Wrong verification code");

		type(form, R.id.tv_input_auth_number, code);
		submit.performClick();
		waitForNext(form);
		WithdrawSuccessActivity done = follow(form, WithdrawSuccessActivity.class);
		assertEquals(done.getString(R.string.withdraw_success), text(done, R.id.activity_navigation_title));
		// Reads the first row of the table, so it expects this withdrawal to be the first
		// application stored.
		JsonObject application = server.store.table("withdraw_application").get(0);
		assertEquals("lily@example.com", application.get("alipayAccount").getAsString());
		assertEquals("1", application.get("transferType").getAsString());

		// the whole balance is now under review, and nothing is left to withdraw
		MyAccountActivity after = openWallet("0");
		assertEquals("120.50", text(after, R.id.tv_withdrawing_num));
		assertFalse(after.findViewById(R.id.tv_withdraw_btn).isEnabled());
	}
}
