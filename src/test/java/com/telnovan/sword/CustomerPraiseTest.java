/*
 * Follows content management's right-hand button to an intent that opens the home screen on the
 * customers tab's praise record page. It checks the praise count and the rows there. The first row
 * offers view info, which opens the details for its phone. The second offers add to list, which
 * opens the add dialog with the name already filled in; once a phone is typed, the customer is
 * saved under that name.
 */
package com.telnovan.sword;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.telnovan.sword.activity.ContentManageActivity;
import com.telnovan.sword.activity.DataDetailsActivity;
import com.telnovan.sword.activity.RootActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** E4: content management's "praise record" opens the customers tab on the praise records, which lead on. */
public class CustomerPraiseTest extends CustomerAppTest {

	@Test
	public void praiseRecordsFromContentManage() throws Exception {
		RootActivity home = openHome("13800000001");
		home.findViewById(R.id.lyt_content_manager).performClick();
		ContentManageActivity manage = follow(home, ContentManageActivity.class);
		manage.findViewById(R.id.activity_navigation_right).performClick();
		Intent intent = next(manage);
		// -1 is the default, so an intent without the extra fails here.
		assertEquals(RootActivity.OPEN_CONTENT_MANAGE_PRAISE_RECORD, intent.getIntExtra(RootActivity.OPERATE, -1));
		RootActivity root = launch(intent);
		// The pager may not have built page 3 yet, so it is null-checked before its rows are read.
		waitFor(() -> page(root, 3) != null && rows(page(root, 3)).size() == 3);
		// Checks that the pager actually shows page 3, not only that the page exists.
		assertEquals(3, ((ViewPager) hub(root).getView().findViewById(R.id.content)).getCurrentItem());
		Fragment praise = page(root, 3);
		assertEquals("Get praise times: 3", text(praise.getView(), R.id.tv_praise_sum));
		List<View> rows = rows(praise);
		assertEquals("Anna", text(rows.get(0), R.id.tv_name));
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_view_info).getVisibility());
		// The first row offers view info; the second offers adding to the customer list.
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_add_customer_list).getVisibility());

		rows.get(0).findViewById(R.id.tv_view_info).performClick();
		Intent details = started(root, DataDetailsActivity.class);
		// Details are opened by the phone of the praise record's row.
		assertEquals("13900000011", details.getStringExtra(DataDetailsActivity.PHONE));

		rows.get(1).findViewById(R.id.tv_add_customer_list).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// The name comes from the praise record; only the phone is typed.
		assertEquals("Eve", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
		((EditText) add.findViewById(R.id.et_phone_number)).setText("13900000017");
		add.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> !add.isShowing());
		assertEquals("Add success", toast());
		assertEquals("Eve", server.store.where("customer", "phone", "13900000017").get(0).get("remark_account_name").getAsString());
	}
}
