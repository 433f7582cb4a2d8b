/*
 * Tests the batch-management and group-management screens that are reached from the "More" menu of
 * my commodities, acting on rows by clicking their views. Each test checks both the screen
 * (toasts, row order, pin icons) and the fake server's store of product_group and
 * product_group_member records. Every test starts with openFromMore, which sets the shared manage
 * field that later follow calls start from. group and members read the store directly. tab finds
 * the edit screen's list fragments by the position at the end of their tags.
 */
package com.telnovan.sword;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telnovan.sword.activity.CommodityBatchManageActivity;
import com.telnovan.sword.activity.CommodityGroupManageActivity;
import com.telnovan.sword.activity.CommodityManageActivity;
import com.telnovan.sword.activity.EditGroupActivity;
import com.telnovan.sword.data.entity.Group;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.fragment.MyCommodityListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C6, C7: batch management of my commodities, and commodity groups with their members. */
public class CommodityGroupTest extends MarketAppTest {

	/**
	 * Set by openFromMore, so every test must call it before following an activity started from
	 * this screen.
	 */
	private CommodityManageActivity manage;

	/** Logs in, opens my commodities and picks the entry of its "More" menu (1 batch manage, 2 group manage). */
	private void openFromMore(int position) throws Exception {
		login("13800000001");
		manage = launch(CommodityManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.listView);
		// Waits for the first page of rows before the menu button is clicked, so the screen has
		// loaded when the popup entry is picked.
		waitFor(() -> items(list).size() > 0);
		manage.findViewById(R.id.activity_navigation_right).performClick();
		popupItem(position);
	}

	/** the group list's rows (CommodityGroupManageActivity) */
	private static ViewGroup groupRows(CommodityGroupManageActivity groups) {
		return (ViewGroup) groups.findViewById(R.id.listView_layout);
	}

	private static String groupName(View row) {
		return text(row, R.id.group_name);
	}

	private JsonObject group(String name) {
		// Tests assert null on this after a delete, so a name with no stored group is expected to
		// give null.
		return server.store.find("product_group", "product_group_name", name);
	}

	private List<Integer> members(int groupId) {
		List<Integer> ids = new ArrayList<>();
		// Ids are collected in the order the store returns member rows, and tests compare them to
		// ordered lists, so that order is checked as well.
		for (JsonObject m : server.store.where("product_group_member", "product_group_id", groupId)) {
			ids.add(m.get("shop_product_id").getAsInt());
		}
		return ids;
	}

	/** the fragment of the edit-group tab (0 in the group, 1 not in it) */
	private static Fragment tab(EditGroupActivity edit, int index) {
		for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
			// Matches the position that follows the last colon of the fragment tag; other fragment
			// types are skipped even if their tag matches.
			if (f instanceof MyCommodityListFragment && f.getTag().endsWith(":" + index)) {
				return f;
			}
		}
		// Throws instead of returning null, so a tab that is missing fails at this point rather
		// than later with a NullPointerException.
		throw new AssertionError("no tab " + index);
	}

	private static ListView listOf(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.listView);
	}

	@Test
	public void batchSelectOffSaleMoveIntoGroupAndCancelAgency() throws Exception {
		openFromMore(1);
		CommodityBatchManageActivity batch = follow(manage, CommodityBatchManageActivity.class);
		Fragment fragment = batch.getSupportFragmentManager().findFragmentById(R.id.myCommodityListFragment);
		ListView list = listOf(fragment);
		// the group list (for "move into group") comes in a reply of its own: its progress closes with both
		waitFor(() -> items(list).size() == 10 && !ShadowDialog.getLatestDialog().isShowing());
		View screen = fragment.getView();

		// With nothing selected, "off sale" only shows a prompt; the agency records stay as they
		// were.
		click(screen, R.id.offline);
		assertEquals("Please select", toast());
		click(row(list, 0), R.id.select_icon_layout);
		click(row(list, 1), R.id.select_icon_layout);
		// Selection is held on each MyCommodity item's isSelect flag, not only in the row views.
		assertTrue(((MyCommodity) items(list).get(1)).isSelect);
		click(screen, R.id.offline);
		waitFor(() -> "Taken off sale".equals(toast()));
		// The two selected rows are checked through their agency records 13 and 8, which are read
		// back from the store after the reply.
		assertFalse(agency(1, 13).get("is_online").getAsBoolean());
		assertFalse(agency(1, 8).get("is_online").getAsBoolean());

		click(row(list, 0), R.id.select_icon_layout);
		click(row(list, 2), R.id.select_icon_layout);
		click(screen, R.id.group_to);
		// Popup entry 2 picks the group that members(2) checks below.
		popupItem(2);
		waitFor(() -> "Moved into the group".equals(toast()));
		// The expected list is ordered, so the moved entries must appear after the two ids that
		// were already listed.
		assertEquals(Arrays.asList(1, 3, 13, 11), members(2));

		// A reference to the item is kept so the wait can tell when this exact object has left the
		// list.
		MyCommodity mousse = (MyCommodity) items(list).get(3);
		assertEquals(6, mousse.product_id);
		click(row(list, 3), R.id.select_icon_layout);
		click(screen, R.id.cancel_agent);
		waitFor(() -> !items(list).contains(mousse));
		assertEquals("Agency cancelled", toast());
		// agency gives null once the agency record has been removed from the store.
		assertNull(agency(1, 6));
	}

	@Test
	public void groupsListCreatePinAndDelete() throws Exception {
		openFromMore(2);
		CommodityGroupManageActivity groups = follow(manage, CommodityGroupManageActivity.class);
		ViewGroup rows = groupRows(groups);
		// Two groups are seeded, and only the first one shows the pin icon.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("New arrivals", groupName(rows.getChildAt(0)));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.top_icon).getVisibility());
		assertEquals("Best sellers", groupName(rows.getChildAt(1)));

		// Deleting with nothing selected only prompts; no group is removed.
		groups.findViewById(R.id.cancel_agent_layout).performClick();
		assertEquals("Please select", toast());

		// The right navigation button puts an editable name field into row 0. IME_ACTION_DONE on
		// that field submits the new group.
		groups.findViewById(R.id.activity_navigation_right).performClick();
		EditText input = (EditText) rows.getChildAt(0).findViewById(R.id.input_group_name);
		assertEquals(View.VISIBLE, input.getVisibility());
		input.setText("Gift sets");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> "Add success".equals(toast()));
		JsonObject gifts = group("Gift sets");
		assertFalse(gifts.get("is_top").getAsBoolean());
		// Adding a group also starts EditGroupActivity, with the new Group as the "group" extra;
		// its id must match the stored record.
		Intent edit = started(groups, EditGroupActivity.class);
		assertEquals(gifts.get("product_group_id").getAsInt(), ((Group) edit.getSerializableExtra("group")).product_group_id);
		// The new group sits at row 1, below the pinned group, which makes "Best sellers" row 2.
		assertEquals("Gift sets", groupName(rows.getChildAt(1)));

		// Pinning "Best sellers" unpins "New arrivals" and moves the newly pinned group to row 0;
		// the toast names the one-pin rule.
		rows.getChildAt(2).findViewById(R.id.select_icon).performClick();
		groups.findViewById(R.id.top_layout).performClick();
		waitForToast("Only one group can be pinned");
		assertTrue(group("Best sellers").get("is_top").getAsBoolean());
		assertFalse(group("New arrivals").get("is_top").getAsBoolean());
		assertEquals("Best sellers", groupName(rows.getChildAt(0)));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.top_icon).getVisibility());

		rows.getChildAt(1).findViewById(R.id.select_icon).performClick();
		rows.getChildAt(2).findViewById(R.id.select_icon).performClick();
		// With two rows selected, the pin button is disabled, because only one group can be
		// pinned.
		assertFalse(groups.findViewById(R.id.top_layout).isEnabled());
		groups.findViewById(R.id.cancel_agent_layout).performClick();
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("Groups deleted", toast());
		assertNull(group("Gift sets"));
		assertNull(group("New arrivals"));
		// No member rows for group id 1 are expected to remain after the delete.
		assertTrue(members(1).isEmpty());
	}

	@Test
	public void editGroupRenamesAndAddsAndRemovesCommodities() throws Exception {
		openFromMore(2);
		CommodityGroupManageActivity groups = follow(manage, CommodityGroupManageActivity.class);
		ViewGroup rows = groupRows(groups);
		waitFor(() -> rows.getChildCount() == 2);
		// Row 1 is "Best sellers", which is opened for editing.
		rows.getChildAt(1).performClick();
		EditGroupActivity edit = follow(groups, EditGroupActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.input_name);
		assertEquals("Best sellers", name.getText().toString());
		Fragment inGroupTab = tab(edit, 0);
		ListView inGroup = listOf(inGroupTab);
		ListView outside = listOf(tab(edit, 1));
		// Tab 0 lists the 2 commodities in the group and tab 1 the 9 outside it; both lists load
		// separately, so the wait covers both.
		waitFor(() -> items(inGroup).size() == 2 && items(outside).size() == 9);

		// A name of only a space is rejected with a prompt, and the screen stays open.
		name.setText(" ");
		edit.findViewById(R.id.activity_navigation_right).performClick();
		assertEquals("Please enter a group name", toast());

		MyCommodity oil = find(items(outside), (MyCommodity c) -> c.product_id == 5);
		click(rowOf(outside, oil), R.id.select_icon_layout);
		// Ticking an outside row moves it to the in-group tab on screen only; idle lets the move
		// take effect before the lists are checked.
		idle();
		assertFalse(items(outside).contains(oil));
		assertTrue(items(inGroup).stream().anyMatch(c -> ((MyCommodity) c).product_id == 5));
		MyCommodity lipstick = find(items(inGroup), (MyCommodity c) -> c.product_id == 12);
		click(rowOf(inGroup, lipstick), R.id.select_icon_layout);
		// Removing from the group needs a selection followed by del_from_group, unlike adding,
		// which happens on the tick alone.
		click(inGroupTab.getView(), R.id.del_from_group);
		idle();
		assertFalse(items(inGroup).contains(lipstick));

		name.setText("Top picks");
		edit.findViewById(R.id.activity_navigation_right).performClick();
		waitFor(edit::isFinishing);
		assertEquals("Group saved", toast());
		JsonObject picks = group("Top picks");
		// Saving keeps the group's id of 2 and replaces its members with the edited set.
		assertEquals(2, picks.get("product_group_id").getAsInt());
		assertEquals(Arrays.asList(1, 9), members(2));
		// Lets the group list take the rename before its row is read.
		idle();
		assertEquals("Top picks", groupName(rows.getChildAt(1)));
	}
}
