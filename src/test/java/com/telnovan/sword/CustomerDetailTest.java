/*
 * Opens Anna's details from the third row of the customers list and checks the header, consumption
 * rows and tags. It then renames her and adds a typed tag through their dialogs. Each change is
 * checked first on the details screen and then in a freshly opened customers tab. There the
 * renamed customer keeps her place, her tags show the new one, and its chip filters the list down
 * to her.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.sword.activity.DataDetailsActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.view.list.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** E3: a customer's details from the list; renaming and tagging show in the details and the list. */
public class CustomerDetailTest extends CustomerAppTest {

	@Test
	public void detailsRenameAndTagShowInDetailsAndList() throws Exception {
		login("13800000001");
		RootActivity root = customersTab();
		waitFor(() -> names(page(root, 0)).size() == 3);
		// The third row is Anna's in the list order Cora, Bella, Anna.
		rows(page(root, 0)).get(2).findViewById(R.id.contact_customer).performClick();
		DataDetailsActivity details = follow(root, DataDetailsActivity.class);
		ListView consumed = (ListView) details.findViewById(R.id.data_detail_listview);
		// Waiting for the two consumption rows makes sure the details reply has arrived before the
		// header is read.
		waitFor(() -> rows(consumed).size() == 2);
		assertEquals("Anna", text(details, R.id.customer_name));
		assertEquals("13900000011", text(details, R.id.phone_number));
		assertEquals("Appoint times: 3", text(details, R.id.appoint_txt));
		assertEquals("Lately consumed: 2024-05-10", text(details, R.id.lately_consumed_time));
		assertEquals("Haircut", text(rows(consumed).get(0), R.id.consumed_item_txt));
		assertNotNull(withText(details.findViewById(R.id.tag_area), "Long hair"));

		details.findViewById(R.id.edit).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.et_set_nickname)).setText("Anna Lee");
		rename.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> !rename.isShowing());
		assertEquals("Update success", toast());
		assertEquals("Anna Lee", text(details, R.id.customer_name));

		details.findViewById(R.id.set_tag).performClick();
		Dialog tags = ShadowDialog.getLatestDialog();
		View exist = tags.findViewById(R.id.exist_tag_area);
		waitFor(() -> withText(tags.findViewById(R.id.more_tag_area), "Curly") != null);
		// With Anna's two tags, VIP and Long hair, at indexes 0 and 1, the tag input sits at index
		// 2.
		TextView input = (TextView) ((android.view.ViewGroup) exist).getChildAt(2);
		input.setText("Fringe");
		// IME_NULL plays the Enter key, which turns the typed text into a chosen chip.
		input.onEditorAction(EditorInfo.IME_NULL);
		assertNotNull(withText(exist, "Fringe"));
		tags.findViewById(R.id.tv_sure).performClick();
		// The dialog closes at the tap, before the server answers. The details tag area changes
		// only after the reply, hence the wait.
		assertFalse(tags.isShowing());
		waitFor(() -> withText(details.findViewById(R.id.tag_area), "Fringe") != null);
		assertEquals("Set tag success", toast());
		// Refreshing the tags leaves the consumption list at its two rows.
		assertEquals(2, rows(consumed).size());

		// the list, opened again, shows the new name, and the new tag as a filter chip
		RootActivity again = customersTab();
		waitFor(() -> names(page(again, 0)).size() == 3);
		assertEquals(Arrays.asList("Cora", "Bella", "Anna Lee"), names(page(again, 0)));
		assertEquals("VIP Long hair Fringe", text(rows(page(again, 0)).get(2), R.id.tv_tag));
		// The new tag appears among the chips over the list. Tapping it filters the list down to
		// one customer.
		withText(page(again, 0).getView().findViewById(R.id.tag_area), "Fringe").performClick();
		waitFor(() -> names(page(again, 0)).size() == 1);
		assertEquals("Anna Lee", names(page(again, 0)).get(0));
	}
}
