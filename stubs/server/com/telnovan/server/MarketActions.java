/*
 * Part of the stand-in backend server (see StubServer): the market side of the API, i.e. the platform's
 * products and brands, the shop's agency of products ("my commodities") and the shop's product groups.
 *
 * Tables (data/market.json; keys are the app's entity field names):
 *   brand                {brand_id, brand_name, brand_img}
 *   product              {product_id, brand_id, product_name, product_photo, price, original_price, commission_value,
 *                         agent_num, stock_num, sold_num, product_is_online, createtime}
 *   shop_product         agency of a product by the shop of account_id:
 *                        {shop_product_id, account_id, product_id, is_online, artisan_said, is_push, comment_time,
 *                         browse_num, praise_num, createtime, share_url, comment_share_url}
 *                        (share_url / comment_share_url are the paths of pages made from the row; replies make them absolute with Request.url())
 *   product_group        {product_group_id, account_id, product_group_name, is_top}
 *   product_group_member {product_group_id, shop_product_id}
 */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

class MarketActions {

	static void register(StubServer server) {
		server.onSignedIn("getPageProductList", MarketActions::getPageProductList);
		server.onSignedIn("saveAgent", MarketActions::saveAgent);
		server.onSignedIn("cancelAgent", MarketActions::cancelAgent);
		server.onSignedIn("getArtisanSaid", MarketActions::getArtisanSaid);
		server.onSignedIn("saveArtisanSaid", MarketActions::saveArtisanSaid);
		server.onSignedIn("getUserProductList", MarketActions::getUserProductList);
		server.onSignedIn("updateAgencyProductIsOnline", r -> setOnline(r, true));
		server.onSignedIn("updateAgencyProductIsNotOnline", r -> setOnline(r, false));
		server.onSignedIn("deleteAgencyProductByIds", MarketActions::deleteAgencyProductByIds);
		server.onSignedIn("getShopProductGroupList", MarketActions::getShopProductGroupList);
		server.onSignedIn("saveProductGroup", MarketActions::saveProductGroup);
		server.onSignedIn("deleteProductGroup", MarketActions::deleteProductGroup);
		server.onSignedIn("updateIsTop", MarketActions::updateIsTop);
		server.onSignedIn("editProductGroupOrShopProduct", MarketActions::editProductGroupOrShopProduct);
		server.page("page/product.html", r -> productPage(r.server.store.find("product", "product_id", r.integer("product_id", 0))));
		server.page("page/product_share.html", r -> {
			JsonObject agency = r.server.store.find("shop_product", "shop_product_id", r.integer("shop_product_id", 0));
			return agency == null ? null : productPage(r.server.store.find("product", "product_id", agency.get("product_id").getAsInt()));
		});
	}

	/** A product's page (its detail, or its share page by an agency row): name, price and picture; null for an unknown product. */
	static String productPage(JsonObject product) {
		if (product == null) {
			return null;
		}
		String name = product.get("product_name").getAsString();
		return ContentActions.html(name, Arrays.asList(name, "Price: " + product.get("price").getAsString()), Collections.singletonList(product.get("product_photo").getAsString()));
	}

	/** the session shop's agency row of the product, or null */
	static JsonObject agency(Request r, int productId) {
		for (JsonObject row : r.server.store.where("shop_product", "account_id", r.accountId())) {
			if (row.get("product_id").getAsInt() == productId) {
				return row;
			}
		}
		return null;
	}

	/** A market product as the app's Commodity, with the session shop's agency state. */
	static JsonObject commodity(Request r, JsonObject product) {
		JsonObject agency = agency(r, product.get("product_id").getAsInt());
		JsonObject c = Reply.copy(new JsonObject(), product, "product_id", "product_name", "product_photo", "price", "original_price", "commission_value", "agent_num");
		c.addProperty("detail_url", r.url("page/product.html?product_id=" + product.get("product_id").getAsInt()));
		c.addProperty("is_agent", agency == null ? 0 : 1);
		c.addProperty("share_url", agency == null ? "" : r.url(agency.get("share_url").getAsString()));
		c.addProperty("artisan_said", agency == null ? "" : agency.get("artisan_said").getAsString());
		c.addProperty("is_push", agency != null && agency.get("is_push").getAsBoolean());
		return c;
	}

	/** An agency row joined with its product as the app's MyCommodity. */
	static JsonObject myCommodity(Request r, JsonObject agency) {
		JsonObject product = r.server.store.find("product", "product_id", agency.get("product_id").getAsInt());
		JsonObject c = commodity(r, product);
		Reply.copy(c, agency, "shop_product_id", "is_online", "createtime");
		Reply.copy(c, product, "stock_num", "sold_num", "product_is_online");
		c.addProperty("comment_share_url", r.url(agency.get("comment_share_url").getAsString()));
		return c;
	}

	/** Hot sale (best sellers first) or one brand's products, a page of them; brands with isShowBrand=true. */
	static JsonObject getPageProductList(Request r) {
		int brandId = r.integer("brandId", 0);
		List<JsonObject> products = new ArrayList<>();
		for (JsonObject p : r.server.store.table("product")) {
			if (p.get("product_is_online").getAsBoolean() && (brandId == 0 || p.get("brand_id").getAsInt() == brandId)) {
				products.add(p);
			}
		}
		products.sort(Comparator.comparingInt((JsonObject p) -> -p.get("sold_num").getAsInt()).thenComparingInt(p -> p.get("product_id").getAsInt()));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : products) {
			rows.add(commodity(r, p));
		}
		JsonObject reply = Reply.ok();
		reply.add("productList", Reply.page(rows, r));
		if ("true".equals(r.str("isShowBrand"))) {
			JsonArray brands = new JsonArray();
			r.server.store.table("brand").forEach(brands::add);
			reply.add("brand", brands);
		}
		return reply;
	}

	/** Becomes the agent of a product: a new agency row, on sale, with its share pages. */
	static JsonObject saveAgent(Request r) {
		JsonObject product = r.server.store.find("product", "product_id", r.integer("productId", 0));
		if (product == null || !product.get("product_is_online").getAsBoolean()) {
			return Reply.fail("This product is not on sale");
		}
		if (agency(r, product.get("product_id").getAsInt()) != null) {
			return Reply.fail("You are already an agent of this product");
		}
		JsonObject row = new JsonObject();
		row.addProperty("account_id", r.accountId());
		row.add("product_id", product.get("product_id"));
		row.addProperty("is_online", true);
		row.addProperty("artisan_said", "");
		row.addProperty("is_push", false);
		row.addProperty("comment_time", "");
		row.addProperty("browse_num", 0);
		row.addProperty("praise_num", 0);
		row.addProperty("createtime", Store.now());
		r.server.store.insert("shop_product", "shop_product_id", row);
		row.addProperty("share_url", "page/product_share.html?shop_product_id=" + row.get("shop_product_id").getAsInt());
		row.addProperty("comment_share_url", "page/recommend.html?shop_product_id=" + row.get("shop_product_id").getAsInt());
		product.addProperty("agent_num", product.get("agent_num").getAsInt() + 1);
		JsonObject reply = Reply.ok();
		reply.addProperty("share_url", r.url(row.get("share_url").getAsString()));
		return reply;
	}

	/** Ends the agency: the row and its group memberships go, the product's agent count drops. */
	static boolean removeAgency(Request r, JsonObject agency) {
		if (agency == null) {
			return false;
		}
		int id = agency.get("shop_product_id").getAsInt();
		r.server.store.table("shop_product").remove(agency);
		r.server.store.table("product_group_member").removeIf(m -> m.get("shop_product_id").getAsInt() == id);
		JsonObject product = r.server.store.find("product", "product_id", agency.get("product_id").getAsInt());
		product.addProperty("agent_num", Math.max(0, product.get("agent_num").getAsInt() - 1));
		return true;
	}

	static JsonObject cancelAgent(Request r) {
		return removeAgency(r, agency(r, r.integer("productId", 0))) ? Reply.ok() : Reply.fail("You are not an agent of this product");
	}

	/** The shop's recommendation of a product it agents, to edit. */
	static JsonObject getArtisanSaid(Request r) {
		JsonObject agency = agency(r, r.integer("productId", 0));
		if (agency == null) {
			return Reply.fail("You are not an agent of this product");
		}
		JsonObject product = r.server.store.find("product", "product_id", agency.get("product_id").getAsInt());
		JsonObject reply = Reply.copy(Reply.ok(), product, "product_id", "product_name", "product_photo", "price");
		return Reply.copy(reply, agency, "artisan_said", "is_push");
	}

	static JsonObject saveArtisanSaid(Request r) {
		JsonObject agency = agency(r, r.integer("productId", 0));
		if (agency == null) {
			return Reply.fail("You are not an agent of this product");
		}
		String said = r.str("artisanSaid") == null ? "" : r.str("artisanSaid").trim();
		if (said.isEmpty()) {
			return Reply.fail("Please write your recommendation");
		}
		agency.addProperty("artisan_said", said);
		agency.addProperty("is_push", "true".equals(r.str("isPush")));
		agency.addProperty("comment_time", Store.now());
		return Reply.ok();
	}

	/** the group of the session shop, or null */
	static JsonObject group(Request r, int groupId) {
		JsonObject group = r.server.store.find("product_group", "product_group_id", groupId);
		return group != null && group.get("account_id").getAsInt() == r.accountId() ? group : null;
	}

	/** the shop_product_ids in the group */
	static Set<Integer> members(Request r, int groupId) {
		Set<Integer> ids = new HashSet<>();
		for (JsonObject m : r.server.store.where("product_group_member", "product_group_id", groupId)) {
			ids.add(m.get("shop_product_id").getAsInt());
		}
		return ids;
	}

	/**
	 * My commodities, a page: isOnline 1 on sale / 0 off sale, isRest 0 out of stock, inGroupId / notInGroupId;
	 * orderColumn 0 newest agency first, 1 most sold first, 2 highest commission first.
	 */
	static JsonObject getUserProductList(Request r) {
		String online = r.str("isOnline");
		int inGroup = r.integer("inGroupId", 0);
		int notInGroup = r.integer("notInGroupId", 0);
		Set<Integer> in = members(r, inGroup);
		Set<Integer> notIn = members(r, notInGroup);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject agency : r.server.store.where("shop_product", "account_id", r.accountId())) {
			JsonObject c = myCommodity(r, agency);
			int id = c.get("shop_product_id").getAsInt();
			if ((online != null && c.get("is_online").getAsBoolean() != "1".equals(online))
					|| (r.str("isRest") != null && c.get("stock_num").getAsInt() > 0)
					|| (inGroup != 0 && !in.contains(id))
					|| (notInGroup != 0 && notIn.contains(id))) {
				continue;
			}
			rows.add(c);
		}
		Comparator<JsonObject> order;
		switch (r.integer("orderColumn", 0)) {
			case 1:
				order = Comparator.comparingInt(c -> -c.get("sold_num").getAsInt());
				break;
			case 2:
				order = Comparator.comparingDouble(c -> -c.get("commission_value").getAsDouble());
				break;
			default:
				order = Comparator.comparing((JsonObject c) -> c.get("createtime").getAsString()).reversed();
				break;
		}
		rows.sort(order.thenComparingInt(c -> -c.get("shop_product_id").getAsInt()));
		return Reply.page(rows, r);
	}

	/** Hands the shop's agency of each of these products (agencyProductIds; null where it has none) to the change. */
	static JsonObject eachAgency(Request r, Consumer<JsonObject> change) {
		List<Integer> ids = r.ids("agencyProductIds");
		if (ids.isEmpty()) {
			return Reply.fail("Please choose a product");
		}
		for (int id : ids) {
			change.accept(agency(r, id));
		}
		return Reply.ok();
	}

	/** Puts the shop's agency of these products (product_ids) on or off sale. */
	static JsonObject setOnline(Request r, boolean online) {
		return eachAgency(r, agency -> {
			if (agency != null) {
				agency.addProperty("is_online", online);
			}
		});
	}

	static JsonObject deleteAgencyProductByIds(Request r) {
		return eachAgency(r, agency -> removeAgency(r, agency));
	}

	/** The shop's groups, the pinned one first, then the newest. */
	static JsonObject getShopProductGroupList(Request r) {
		List<JsonObject> groups = r.server.store.where("product_group", "account_id", r.accountId());
		groups.sort(Comparator.comparing((JsonObject g) -> !g.get("is_top").getAsBoolean()).thenComparingInt(g -> -g.get("product_group_id").getAsInt()));
		JsonArray list = new JsonArray();
		for (JsonObject g : groups) {
			list.add(Reply.copy(new JsonObject(), g, "product_group_id", "product_group_name", "is_top"));
		}
		JsonObject reply = Reply.ok();
		reply.add("shop_product_group", list);
		return reply;
	}

	static JsonObject saveProductGroup(Request r) {
		String name = r.str("productGroupName") == null ? "" : r.str("productGroupName").trim();
		if (name.isEmpty()) {
			return Reply.fail("Please name the group");
		}
		JsonObject group = new JsonObject();
		group.addProperty("account_id", r.accountId());
		group.addProperty("product_group_name", name);
		group.addProperty("is_top", false);
		r.server.store.insert("product_group", "product_group_id", group);
		return Reply.copy(Reply.ok(), group, "product_group_id");
	}

	/** Deletes the shop's groups among the ids (0 stands for a row the app never saved) and their memberships. */
	static JsonObject deleteProductGroup(Request r) {
		for (int id : r.ids("productGroupIds")) {
			JsonObject group = group(r, id);
			if (group != null) {
				r.server.store.table("product_group").remove(group);
				r.server.store.table("product_group_member").removeIf(m -> m.get("product_group_id").getAsInt() == id);
			}
		}
		return Reply.ok();
	}

	/** type 1 pins the group (the shop's only pinned one), 0 unpins it. */
	static JsonObject updateIsTop(Request r) {
		JsonObject group = group(r, r.integer("productGroupId", 0));
		if (group == null) {
			return Reply.fail("This group no longer exists");
		}
		boolean pin = r.integer("type", 0) == 1;
		if (pin) {
			for (JsonObject g : r.server.store.where("product_group", "account_id", r.accountId())) {
				g.addProperty("is_top", false);
			}
		}
		group.addProperty("is_top", pin);
		return Reply.ok();
	}

	/** Renames the group and adds / removes commodities (shop_product_ids) of the shop. */
	static JsonObject editProductGroupOrShopProduct(Request r) {
		int groupId = r.integer("productGroupId", 0);
		JsonObject group = group(r, groupId);
		if (group == null) {
			return Reply.fail("This group no longer exists");
		}
		String name = r.str("productGroupName") == null ? "" : r.str("productGroupName").trim();
		if (!name.isEmpty()) {
			group.addProperty("product_group_name", name);
		}
		Set<Integer> members = members(r, groupId);
		for (int id : r.ids("addShopProductIds")) {
			JsonObject agency = r.server.store.find("shop_product", "shop_product_id", id);
			if (agency != null && agency.get("account_id").getAsInt() == r.accountId() && members.add(id)) {
				JsonObject m = new JsonObject();
				m.addProperty("product_group_id", groupId);
				m.addProperty("shop_product_id", id);
				r.server.store.table("product_group_member").add(m);
			}
		}
		List<Integer> removed = r.ids("deleteShopProductIds");
		r.server.store.table("product_group_member").removeIf(m -> m.get("product_group_id").getAsInt() == groupId
				&& removed.contains(m.get("shop_product_id").getAsInt()));
		return Reply.ok();
	}
}
