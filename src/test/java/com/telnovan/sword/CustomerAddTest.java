/*
 * Adds a customer through the customers tab's add dialog. A ten-digit phone is refused with a
 * toast and nothing is stored. An eleven-digit phone saves the typed name under account 1. After a
 * pull-to-refresh the all page lists the new customer first with its tags, while the order page is
 * unchanged.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telnovan.sword.activity.RootActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E2: adding a customer from the customers tab, after the dialog's phone check. */
public class CustomerAddTest extends CustomerAppTest {

	@Test
	public void addCustomerShowsInListAfterRefresh() throws Exception {
		login("13800000001");
		RootActivity root = customersTab();
		Fragment all = page(root, 0);
		// The three listed customers must load first, so that the later count of four shows
		// exactly one addition.
		waitFor(() -> names(all).size() == 3);

		hub(root).getView().findViewById(R.id.iv_add_customer).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_phone_number)).setText("1390000001");
		((EditText) dialog.findViewById(R.id.et_name)).setText("Hana");
		((EditText) dialog.findViewById(R.id.et_label)).setText("VIP,New");
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals("Please input valid phone number", toast());
		// The store holds four customer rows although the list shows three, so four here means the
		// refused input wrote nothing.
		assertEquals(4, server.store.table("customer").size());

		((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13900000015");
		dialog.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("Add success", toast());
		JsonObject added = server.store.where("customer", "phone", "13900000015").get(0);
		assertEquals("Hana", added.get("remark_account_name").getAsString());
		assertEquals(1, added.get("account_id").getAsInt());

		// The list does not pick up the new customer on its own; only the refresh reloads it.
		pullToRefresh(all);
		waitFor(() -> names(all).size() == 4);
		assertEquals(Arrays.asList("Hana", "Cora", "Bella", "Anna"), names(all));
		// The comma-separated tags typed in the dialog show separated by a space.
		assertEquals("VIP New", text(rows(all).get(0), R.id.tv_tag));
		waitFor(() -> names(page(root, 1)).size() == 2);
		assertFalse(names(page(root, 1)).contains("Hana"));
	}
}
