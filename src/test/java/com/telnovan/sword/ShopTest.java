package com.telnovan.sword;

import android.view.View;

import com.google.gson.JsonObject;
import com.telnovan.sword.fragment.HomepageFragment;

/** Base of the shop tests: the home tab after login (openHome), and the server's rows it shows. */
public abstract class ShopTest extends AppTest {

	/** a view of the home tab (HomepageFragment) */
	protected View home(int id) {
		HomepageFragment home = fragment(root, HomepageFragment.class);
		if (home == null) {
			throw new AssertionError("no home tab");
		}
		return home.getView().findViewById(id);
	}

	/** the session account's shop row */
	protected JsonObject shopRow(int accountId) {
		return server.store.find("shop", "account_id", accountId);
	}

	/** the account's data-centre row of this key */
	protected JsonObject reportRow(int accountId, String type) {
		for (JsonObject row : server.store.where("report", "account_id", accountId)) {
			if (row.get("type").getAsString().equals(type)) {
				return row;
			}
		}
		throw new AssertionError("no report row " + type);
	}
}
