package com.telnovan.sword;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.sword.activity.ContentManageActivity;
import com.telnovan.sword.activity.DataDetailsActivity;
import com.telnovan.sword.activity.RootActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E4: content management's "praise record" opens the customers tab on the praise records, which lead on. */
public class CustomerPraiseTest extends CustomerAppTest {

	@Test
	public void praiseRecordsFromContentManage() throws Exception {
		login("13800000001");
		RootActivity home = Robolectric.buildActivity(RootActivity.class).setup().get();
		home.findViewById(R.id.lyt_content_manager).performClick();
		ContentManageActivity manage = Robolectric.buildActivity(ContentManageActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		manage.findViewById(R.id.activity_navigation_right).performClick();
		Intent intent = shadowOf(manage).getNextStartedActivity();
		assertEquals(RootActivity.OPEN_CONTENT_MANAGE_PRAISE_RECORD, intent.getIntExtra(RootActivity.OPERATE, -1));
		RootActivity root = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
		waitFor(() -> page(root, 3) != null && rows(page(root, 3)).size() == 3);
		assertEquals(3, ((ViewPager) hub(root).getView().findViewById(R.id.content)).getCurrentItem());
		Fragment praise = page(root, 3);
		assertEquals("Get praise times: 3", ((TextView) praise.getView().findViewById(R.id.tv_praise_sum)).getText().toString());
		List<View> rows = rows(praise);
		assertEquals("Anna", text(rows.get(0), R.id.tv_name));
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_view_info).getVisibility());
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_add_customer_list).getVisibility());

		rows.get(0).findViewById(R.id.tv_view_info).performClick();
		Intent details = shadowOf(root).getNextStartedActivity();
		assertEquals(DataDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("13900000011", details.getStringExtra(DataDetailsActivity.PHONE));

		rows.get(1).findViewById(R.id.tv_add_customer_list).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		assertEquals("Eve", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
		((EditText) add.findViewById(R.id.et_phone_number)).setText("13900000017");
		add.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> !add.isShowing());
		assertEquals("Add success", ShadowToast.getTextOfLatestToast());
		assertEquals("Eve", server.store.where("customer", "phone", "13900000017").get(0).get("remark_account_name").getAsString());
	}
}
