package com.telnovan.sword;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovan.sword.activity.DataDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tag editor of a customer's details: what moves between chosen and more tags is what the server adds and removes. */
public class CustomerTagRuleTest extends CustomerAppTest {

	private DataDetailsActivity details;
	private Dialog dialog;

	/** Anna has VIP and Long hair: dropping VIP, taking Curly and typing Perm detaches VIP only and attaches Curly and a new Perm. */
	@Test
	public void onlyTheChangedTagsAreAddedAndRemoved() throws Exception {
		openTagEditor();
		withText(exist(), "VIP").performClick();
		assertNotNull(withText(more(), "VIP"));
		withText(more(), "Curly").performClick();
		assertNotNull(withText(exist(), "Curly"));
		type("Perm");
		dialog.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> withText(details.findViewById(R.id.tag_area), "Perm") != null);

		assertEquals(Arrays.asList("Long hair", "Curly", "Perm"), tagNames(server.store.where("customer", "phone", "13900000011").get(0)));
		assertEquals(5, server.store.where("customer_tag", "account_id", 1).size());
		assertEquals(Arrays.asList("Long hair"), tagNames(server.store.where("customer", "phone", "13900000012").get(0)));
		details.findViewById(R.id.set_tag).performClick();
		waitFor(() -> withText(more(), "VIP") != null && withText(more(), "Weekend") != null);
		assertNull(withText(more(), "Curly"));
	}

	/** A typed tag is refused with a comma, when chosen already or in the library; ten tags are the most. */
	@Test
	public void typedTagChecksAndTenTagLimit() throws Exception {
		openTagEditor();
		int chips = exist().getChildCount();
		type("a,b");
		assertEquals("Forbit input comma", toast());
		type("Long hair");
		assertEquals("Tag exist", toast());
		type("Weekend");
		assertEquals("Tag exist in history", toast());
		assertEquals(chips, exist().getChildCount());

		for (int i = 3; i <= 10; i++) {
			assertTrue(input().isEnabled());
			type("T" + i);
		}
		assertFalse(input().isEnabled());
		withText(more(), "Curly").performClick();
		assertEquals("Tag is upper", toast());
		assertNotNull(withText(more(), "Curly"));
		withText(exist(), "T10").performClick();
		assertTrue(input().isEnabled());
	}

	private void openTagEditor() throws Exception {
		login("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataDetailsActivity.class)
				.putExtra(DataDetailsActivity.NAME, "Anna").putExtra(DataDetailsActivity.PHONE, "13900000011")
				.putExtra(DataDetailsActivity.PHOTO, "img/customer_anna.png");
		details = launch(intent);
		details.findViewById(R.id.set_tag).performClick();
		dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> withText(more(), "Curly") != null && withText(exist(), "VIP") != null);
	}

	private ViewGroup exist() {
		return (ViewGroup) dialog.findViewById(R.id.exist_tag_area);
	}

	private ViewGroup more() {
		return (ViewGroup) dialog.findViewById(R.id.more_tag_area);
	}

	/** the tag input: the last of the chosen tags' area */
	private TextView input() {
		return (EditText) exist().getChildAt(exist().getChildCount() - 1);
	}

	/** Types the tag and presses Enter. */
	private void type(String tag) {
		input().setText(tag);
		input().onEditorAction(EditorInfo.IME_NULL);
	}

	private List<String> tagNames(JsonObject customer) {
		List<String> names = new ArrayList<>();
		for (com.google.gson.JsonElement id : customer.getAsJsonArray("tag_ids")) {
			names.add(server.store.find("customer_tag", "shop_consume_tag_id", id.getAsInt()).get("tag_name").getAsString());
		}
		return names;
	}
}
