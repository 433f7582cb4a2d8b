/*
 * Exercises the craftsman's service-project settings: categories picked in
 * InputServiceProjectActivity, a price per category or per type, and working days and hours, all
 * saved to the test server's reserve row on submit. The two screen tests log in as an account that
 * has projects (account 1) and one with none (account 2). They drive the screens by clicks and
 * typed text, then check the toast each rule raises and the saved JSON. The other tests build one
 * ProjectCategory row by hand through category(), which keeps the activity, the category data and
 * its row in fields. They then check checkPrice's rules and what it writes back into that data.
 */
package com.telnovan.sword;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovan.sword.activity.InputServiceProjectActivity;
import com.telnovan.sword.activity.SetServiceProjectActivity;
import com.telnovan.sword.data.entity.CraftsmanProjectCategory;
import com.telnovan.sword.data.entity.CraftsmanProjectType;
import com.telnovan.view.ProjectCategory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** F7 service projects: categories, prices, working days and hours, saved with reserve/saveReserve; then the ProjectCategory/ProjectType rules. */
public class TradeServiceProjectTest extends TradeTest {

	/** the settings screen, category data and its row that category() made */
	private SetServiceProjectActivity host;
	/**
	 * Kept so the tests can read what checkPrice writes back into the category.
	 */
	private CraftsmanProjectCategory data;
	/**
	 * Read back from service_price_layout at index 0; account 2 has no categories, so the
	 * hand-made row is the only child.
	 */
	private View row;

	/**
	 * Waits until the server's start time shows, which marks the settings as loaded; each
	 * account's fixture has its own start time.
	 */
	private SetServiceProjectActivity openSettings(String startTime) throws Exception {
		SetServiceProjectActivity settings = launch(SetServiceProjectActivity.class);
		waitFor(() -> startTime.equals(text(settings, R.id.tv_hours_start)));
		return settings;
	}

	@Test
	public void editServiceProjectsPricesDaysAndHours() throws Exception {
		login("13800000001");
		SetServiceProjectActivity settings = openSettings("09:30");
		View screen = settings.getWindow().getDecorView();
		assertEquals("Cut、Perm", text(screen, R.id.service_project_name));
		assertEquals("20:00", text(screen, R.id.tv_hours_end));
		ViewGroup days = (ViewGroup) settings.findViewById(R.id.available_times);
		// Eight children: child 0 marks every day at once (the second test clicks only it and
		// saves seven 1s), and the other seven are the days behind reserve_time's seven flags.
		assertEquals(8, days.getChildCount());
		assertFalse(days.getChildAt(0).isSelected());
		assertTrue(days.getChildAt(5).isSelected());
		assertFalse(days.getChildAt(6).isSelected());
		ViewGroup prices = (ViewGroup) settings.findViewById(R.id.service_price_layout);
		View cut = prices.getChildAt(0);
		// A category with types hides its own price field and its types carry prices, shown
		// without trailing zeros: 58.5 here, and 268 for the second category's single price.
		assertEquals(View.GONE, cut.findViewById(R.id.project_category_price).getVisibility());
		ViewGroup cutTypes = (ViewGroup) cut.findViewById(R.id.project_category_child);
		assertEquals("Stylist", text(cutTypes.getChildAt(1), R.id.project_type_name));
		assertEquals("58.5", text(cutTypes.getChildAt(1), R.id.project_type_price));
		assertEquals("268", text(prices.getChildAt(1), R.id.project_category_price));

		// the categories: add "Dye" from the reference tags, drop "Perm"; "Cut" is refused as a duplicate
		settings.findViewById(R.id.input_service_project_layout).performClick();
		InputServiceProjectActivity input = follow(settings, InputServiceProjectActivity.class);
		ViewGroup tags = (ViewGroup) input.findViewById(R.id.input_project_category_layout);
		// A tapped reference tag is added to the tags; the input field stays the last child, which
		// is where new names are typed.
		withText(input.findViewById(R.id.project_category_reference_layout), "Dye").performClick();
		EditText name = (EditText) tags.getChildAt(tags.getChildCount() - 1);
		name.setText("Cut");
		// Done on the input field adds the typed name; a name already among the tags is refused
		// with a toast.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(input.getString(R.string.already_exists), toast());
		// A long press asks for confirmation, and yes removes the tag.
		withText(tags, "Perm").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertNull(withText(tags, "Perm"));
		// Confirming finishes the input screen. The settings screen then renames its summary and
		// hides Perm's price row rather than removing it, which is why Dye's row sits at index 2.
		input.findViewById(R.id.activity_navigation_right).performClick();
		assertTrue(input.isFinishing());
		waitFor(() -> "Cut、Dye".equals(text(screen, R.id.service_project_name)));
		assertEquals(View.GONE, prices.getChildAt(1).getVisibility());

		// the new category's price: empty, then two decimals cut to one
		settings.findViewById(R.id.activity_navigation_right).performClick();
		// Submit is refused while Dye's price is empty.
		assertEquals(settings.getString(R.string.please_input_project_price), toast());
		EditText dye = (EditText) prices.getChildAt(2).findViewById(R.id.project_category_price);
		// The price field keeps one decimal by cutting, not rounding: 35.55 becomes 35.5, with a
		// toast.
		dye.setText("35.55");
		assertEquals(settings.getString(R.string.only_one_decimal), toast());
		assertEquals("35.5", dye.getText().toString());

		// Clicking day child 6 adds that day; the new end time is set through the time picker's
		// positive button.
		days.getChildAt(6).performClick();
		settings.findViewById(R.id.tv_hours_end).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(21, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("21:30", text(screen, R.id.tv_hours_end));
		((EditText) settings.findViewById(R.id.et_service_desc)).setText("Cuts and colour");
		settings.findViewById(R.id.activity_navigation_right).performClick();
		// Submit finishes the screen once the save succeeds. The reserve row then holds the seven
		// day flags, the new end time and the two live categories: Cut with its two options, and
		// Dye at 35.5 with reserve_category_id 3.
		waitFor(settings::isFinishing);
		assertEquals(settings.getString(R.string.update_success), toast());

		JsonObject saved = server.store.find("reserve", "account_id", 1);
		assertEquals("1111110", saved.get("reserve_time").getAsString());
		assertEquals("21:30", saved.get("end_time").getAsString());
		assertEquals("Cuts and colour", saved.get("service_desc").getAsString());
		JsonArray categories = saved.getAsJsonArray("category");
		assertEquals(2, categories.size());
		assertEquals(2, categories.get(0).getAsJsonObject().getAsJsonArray("options").size());
		JsonObject dyeSaved = categories.get(1).getAsJsonObject();
		assertEquals("Dye", dyeSaved.get("category_name").getAsString());
		assertEquals(35.5, dyeSaved.get("price").getAsDouble(), 0);
		assertEquals(3, dyeSaved.get("reserve_category_id").getAsInt());
	}

	@Test
	public void firstSetupNeedsAProjectAndAWorkingDayAndTagsAreChecked() throws Exception {
		login("13800000002");
		SetServiceProjectActivity settings = openSettings("10:00");
		View submit = settings.findViewById(R.id.activity_navigation_right);
		// Account 2 has no projects yet, so submit first asks for a project specification.
		submit.performClick();
		assertEquals(settings.getString(R.string.please_input_project_specification), toast());

		settings.findViewById(R.id.input_service_project_layout).performClick();
		InputServiceProjectActivity input = follow(settings, InputServiceProjectActivity.class);
		ViewGroup tags = (ViewGroup) input.findViewById(R.id.input_project_category_layout);
		EditText name = (EditText) tags.getChildAt(0);
		name.setText("Hot oil");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A space in a tag name is refused on Done; a name over ten characters is cut as it is
		// typed, so Scalpcare123 becomes Scalpcare1.
		assertEquals(input.getString(R.string.disable_input_space), toast());
		name.setText("Scalpcare123");
		assertEquals(input.getString(R.string.input_up_to_ten), toast());
		assertEquals("Scalpcare1", name.getText().toString());
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ViewGroup reference = (ViewGroup) input.findViewById(R.id.project_category_reference_layout);
		// All reference tags are added; with the typed tag and Massage the layout holds ten tags
		// plus the input field, and an eleventh, Shave, is refused.
		for (int i = 0; i < reference.getChildCount(); i++) {
			reference.getChildAt(i).performClick();
		}
		name.setText("Massage");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(10, tags.getChildCount() - 1);
		name.setText("Shave");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(input.getString(R.string.add_up_to_ten), toast());
		assertEquals(10, tags.getChildCount() - 1);
		input.findViewById(R.id.activity_navigation_right).performClick();
		ViewGroup prices = (ViewGroup) settings.findViewById(R.id.service_price_layout);
		// Returning builds one price row per tag, ten here, and each needs a price before submit.
		waitFor(() -> prices.getChildCount() == 10);
		for (int i = 0; i < 10; i++) {
			((EditText) prices.getChildAt(i).findViewById(R.id.project_category_price)).setText("30");
		}

		submit.performClick();
		// With no day chosen submit is refused; clicking child 0 then selects every day, child 7
		// included.
		assertEquals(settings.getString(R.string.please_select_reservation_time), toast());
		ViewGroup days = (ViewGroup) settings.findViewById(R.id.available_times);
		days.getChildAt(0).performClick();
		assertTrue(days.getChildAt(7).isSelected());
		submit.performClick();
		waitFor(settings::isFinishing);
		// A first save uses its own success text, and the start time stays at the loaded 10:00.
		assertEquals(settings.getString(R.string.update_success_first), toast());
		JsonObject saved = server.store.find("reserve", "account_id", 2);
		assertEquals("1111111", saved.get("reserve_time").getAsString());
		assertEquals("10:00", saved.get("start_time").getAsString());
		assertEquals(10, saved.getAsJsonArray("category").size());
	}

	/**
	 * Logs in as the account without service projects, opens its settings and adds a category row of this name and
	 * price, as SetServiceProjectActivity builds it.
	 */
	private ProjectCategory category(String name, double price) throws Exception {
		// Logs in as account 2, so service_price_layout starts empty and the hand-made row lands
		// at index 0.
		login("13800000002");
		host = openSettings("10:00");
		data = new CraftsmanProjectCategory();
		data.category_name = name;
		data.price = price;
		View view = host.getLayoutInflater().inflate(R.layout.services_project_category_item, null);
		((LinearLayout) host.findViewById(R.id.service_price_layout)).addView(view);
		// ProjectCategory fills the row from data, so 12.50 shows as 12.5, and writes the edits
		// back into data when checkPrice passes.
		ProjectCategory category = new ProjectCategory(host, view, data);
		row = ((ViewGroup) host.findViewById(R.id.service_price_layout)).getChildAt(0);
		return category;
	}

	@Test
	public void oneCategoryPriceRules() throws Exception {
		ProjectCategory cut = category("Cut", 12.50);
		EditText price = (EditText) row.findViewById(R.id.project_category_price);
		assertEquals("12.5", price.getText().toString());

		// checkPrice refuses an empty price and a zero price, each with its own toast; 8.75 is cut
		// to 8.7 as it is typed.
		price.setText("");
		assertFalse(cut.checkPrice());
		assertEquals(host.getString(R.string.please_input_project_price), toast());
		price.setText("0.0");
		assertFalse(cut.checkPrice());
		assertEquals(host.getString(R.string.prices_can_not_be_equal0), toast());
		price.setText("8.75");
		assertEquals("8.7", price.getText().toString());
		// With no types, a passing checkPrice stores the single price and sets options to null,
		// even when they were an empty list.
		data.options = new ArrayList<>();
		assertTrue(cut.checkPrice());
		assertEquals(8.7, data.price, 0);
		assertNull(data.options);
	}

	@Test
	public void projectTypePriceRules() throws Exception {
		ProjectCategory perm = category("Perm", 200d);
		ViewGroup types = (ViewGroup) row.findViewById(R.id.project_category_child);
		View add = row.findViewById(R.id.project_category_add);

		// Adding a type hides the category's own price field; checkPrice then checks each type,
		// its name first and then its price.
		add.performClick();
		assertEquals(View.GONE, row.findViewById(R.id.project_category_price).getVisibility());
		View first = types.getChildAt(0);
		assertFalse(perm.checkPrice());
		assertEquals(host.getString(R.string.please_input_specification_description), toast());
		EditText name = (EditText) first.findViewById(R.id.project_type_name);
		// Type names are cut at ten characters as typed: Long hair please keeps Long hair plus a
		// trailing space, and the stored option_val_name is Long hair without it.
		name.setText("Long hair please");
		assertEquals("Long hair ", name.getText().toString());
		assertEquals(host.getString(R.string.input_up_to_ten), toast());
		assertFalse(perm.checkPrice());
		assertEquals(host.getString(R.string.please_input_project_price), toast());
		EditText price = (EditText) first.findViewById(R.id.project_type_price);
		price.setText("0");
		assertFalse(perm.checkPrice());
		assertEquals(host.getString(R.string.prices_can_not_be_equal0), toast());
		price.setText("180.25");
		assertEquals("180.2", price.getText().toString());

		// Nine more types make ten; an eleventh add is refused with a toast.
		for (int i = 1; i < 10; i++) {
			add.performClick();
			((EditText) types.getChildAt(i).findViewById(R.id.project_type_name)).setText("Type" + i);
			((EditText) types.getChildAt(i).findViewById(R.id.project_type_price)).setText(String.valueOf(100 + i));
		}
		add.performClick();
		assertEquals(host.getString(R.string.add_up_to_ten), toast());
		assertEquals(10, types.getChildCount());

		// With types, checkPrice sets the category price to 0 and fills options; the first row's
		// type, Long hair at 180.2, lands at index 9.
		assertTrue(perm.checkPrice());
		assertEquals(0, data.price, 0);
		assertEquals(10, data.options.size());
		CraftsmanProjectType longHair = data.options.get(9);
		assertEquals("Long hair", longHair.option_val_name);
		assertEquals(180.2, longHair.price, 0);

		// a deleted type leaves the list but is still sent, marked deleted; with none left the single price returns
		for (int i = 9; i >= 0; i--) {
			// Rows are deleted from the last one. After the first deletion checkPrice still
			// returns ten options, with the flagged one at index 0, the place of the last row in
			// that order.
			types.getChildAt(i).findViewById(R.id.project_type_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			if (i == 9) {
				assertTrue(perm.checkPrice());
				assertEquals(10, data.options.size());
				assertTrue(data.options.get(0).is_delete);
			}
		}
		// Once every type is deleted, the category's own price field shows again.
		assertEquals(0, types.getChildCount());
		assertEquals(View.VISIBLE, row.findViewById(R.id.project_category_price).getVisibility());
	}
}
