/*
 * Part of the stand-in backend server (see StubServer): the customer side of the API (artisanCustomer):
 * the shop's customers and their tags, consumption records and the likes received ("praise records").
 *
 * Tables (data/customer.json; keys are the app's entity field names):
 *   customer          a customer of the shop of account_id: {account_shop_consume_id, account_id, phone,
 *                     remark_account_name, account_photo, reserve_count, shopping_count, lately_consume_time,
 *                     order_customer (has orders: list type 1), share_customer (came by a shop share: type 2),
 *                     tag_ids [shop_consume_tag_id]}
 *   customer_tag      the shop's tag library: {shop_consume_tag_id, account_id, tag_name}
 *   customer_consume  {consume_id, account_id, phone, product_name, sku_name, price, operate_time}
 *   customer_banner   the banner over the customer list: {banner_id, banner_photo, banner_title, url (page path)}
 *   praise_record     likes on the shop's content: {praise_id, account_id, account_name, account_photo, phone,
 *                     createtime, main_photo}
 */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CustomerActions {

	/** how many tags one customer may have */
	static final int MAX_TAGS = 10;

	static void register(StubServer server) {
		server.on("getCustomerConsumeList", CustomerActions::getCustomerConsumeList);
		server.on("getCustomerConsumeListByTag", CustomerActions::getCustomerConsumeListByTag);
		server.on("getArtisanCustomerTag", CustomerActions::getArtisanCustomerTag);
		server.on("saveArtisanCustomer", CustomerActions::saveArtisanCustomer);
		server.on("getArtisanCustomerDetail", CustomerActions::getArtisanCustomerDetail);
		server.on("updateArtisanCustomerTag", CustomerActions::updateArtisanCustomerTag);
		server.on("updateArtisanCustomerRemarkName", CustomerActions::updateArtisanCustomerRemarkName);
		server.on("getPraiseList", CustomerActions::getPraiseList);
	}

	/** The customers of type 0 (all), 1 (with orders) or 2 (came by a shop share), newest first. */
	static JsonObject getCustomerConsumeList(Request r) {
		int type = r.integer("type", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : customers(r)) {
			if (type == 0 || type == 1 && flag(c, "order_customer") || type == 2 && flag(c, "share_customer")) {
				rows.add(c);
			}
		}
		return customerPage(r, rows);
	}

	/** The customers having the tag consumeTagId, newest first. */
	static JsonObject getCustomerConsumeListByTag(Request r) {
		int tagId = r.integer("consumeTagId", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : customers(r)) {
			if (tagIds(c).contains(tagId)) {
				rows.add(c);
			}
		}
		return customerPage(r, rows);
	}

	/** The shop's tag library without the tags the customer with this phone already has. */
	static JsonObject getArtisanCustomerTag(Request r) {
		JsonObject customer = customer(r, r.str("phone"));
		List<Integer> own = customer == null ? new ArrayList<>() : tagIds(customer);
		JsonArray list = new JsonArray();
		for (JsonObject tag : r.server.store.where("customer_tag", "account_id", r.accountId())) {
			if (!own.contains(tag.get("shop_consume_tag_id").getAsInt())) {
				list.add(tagJson(tag));
			}
		}
		JsonObject reply = Reply.ok();
		reply.add("tagList", list);
		return reply;
	}

	/** Adds a customer (or renames one already there) and attaches the tag names typed, comma-separated. */
	static JsonObject saveArtisanCustomer(Request r) {
		String phone = String.valueOf(r.str("phone")).trim();
		String name = String.valueOf(r.str("remarkName")).trim();
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("Please enter a valid mobile phone number");
		}
		if (name.isEmpty()) {
			return Reply.fail("Please enter a name");
		}
		JsonObject customer = customer(r, phone);
		List<Integer> ids = customer == null ? new ArrayList<>() : tagIds(customer);
		for (int id : tagsByName(r, r.str("tag"))) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		if (ids.size() > MAX_TAGS) {
			return Reply.fail("A customer can have at most " + MAX_TAGS + " tags");
		}
		if (customer == null) {
			customer = newCustomer(r, phone);
		}
		customer.addProperty("remark_account_name", name);
		customer.add("tag_ids", toArray(ids));
		return Reply.ok();
	}

	/** One customer with tags and consumption records; a phone that is no customer gets zeros. */
	static JsonObject getArtisanCustomerDetail(Request r) {
		String phone = r.str("phone");
		JsonObject customer = customer(r, phone);
		JsonObject info = new JsonObject();
		JsonArray tags = new JsonArray();
		info.addProperty("phone", phone);
		if (customer == null) {
			info.addProperty("reserve_count", 0);
			info.addProperty("shopping_count", 0);
		} else {
			Reply.copy(info, customer, "remark_account_name", "account_photo", "reserve_count", "shopping_count", "lately_consume_time");
			for (JsonObject tag : tags(r, customer)) {
				tags.add(tagJson(tag));
			}
		}
		JsonArray consumes = new JsonArray();
		for (JsonObject c : r.server.store.where("customer_consume", "account_id", r.accountId())) {
			if (c.get("phone").getAsString().equals(phone)) {
				consumes.add(c);
			}
		}
		JsonObject reply = Reply.ok();
		reply.add("artisan_customer", info);
		reply.add("tag_list", tags);
		reply.add("consume_list", consumes);
		return reply;
	}

	/** Detaches deleteTagIds, attaches addTagIds and the tagNames (new library tags unless the name exists). */
	static JsonObject updateArtisanCustomerTag(Request r) {
		JsonObject customer = customerOrNew(r, r.str("phone"));
		List<Integer> ids = tagIds(customer);
		for (int id : r.ids("deleteTagIds")) {
			ids.remove(Integer.valueOf(id));
		}
		List<Integer> add = new ArrayList<>();
		for (int id : r.ids("addTagIds")) {
			JsonObject tag = r.server.store.find("customer_tag", "shop_consume_tag_id", id);
			if (tag == null || !tag.get("account_id").getAsString().equals(String.valueOf(r.accountId()))) {
				return Reply.fail("Unknown tag " + id);
			}
			add.add(id);
		}
		add.addAll(tagsByName(r, r.str("tagNames")));
		for (int id : add) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		if (ids.size() > MAX_TAGS) {
			return Reply.fail("A customer can have at most " + MAX_TAGS + " tags");
		}
		customer.add("tag_ids", toArray(ids));
		return Reply.ok();
	}

	static JsonObject updateArtisanCustomerRemarkName(Request r) {
		String name = String.valueOf(r.str("remarkName")).trim();
		if (name.isEmpty()) {
			return Reply.fail("Please enter a name");
		}
		customerOrNew(r, r.str("phone")).addProperty("remark_account_name", name);
		return Reply.ok();
	}

	/** The likes on the shop's content, newest first. */
	static JsonObject getPraiseList(Request r) {
		return Reply.page(Store.newest(r.server.store.where("praise_record", "account_id", r.accountId()), "createtime"), r);
	}

	/** The shop's customers, newest first. */
	private static List<JsonObject> customers(Request r) {
		return Store.lastAddedFirst(r.server.store.where("customer", "account_id", r.accountId()), "account_shop_consume_id");
	}

	private static JsonObject customer(Request r, String phone) {
		for (JsonObject c : r.server.store.where("customer", "account_id", r.accountId())) {
			if (c.get("phone").getAsString().equals(phone)) {
				return c;
			}
		}
		return null;
	}

	/** The customer with this phone; one who only praised the shop's content becomes a customer, named as there. */
	private static JsonObject customerOrNew(Request r, String phone) {
		JsonObject customer = customer(r, phone);
		if (customer == null) {
			customer = newCustomer(r, phone);
			for (JsonObject p : r.server.store.where("praise_record", "account_id", r.accountId())) {
				if (p.get("phone").getAsString().equals(phone)) {
					customer.add("remark_account_name", p.get("account_name"));
					customer.add("account_photo", p.get("account_photo"));
				}
			}
		}
		return customer;
	}

	private static JsonObject newCustomer(Request r, String phone) {
		JsonObject c = new JsonObject();
		c.addProperty("account_id", r.accountId());
		c.addProperty("phone", phone);
		c.addProperty("remark_account_name", "");
		c.addProperty("account_photo", "");
		c.addProperty("reserve_count", 0);
		c.addProperty("shopping_count", 0);
		c.addProperty("lately_consume_time", "");
		c.addProperty("order_customer", false);
		c.addProperty("share_customer", false);
		c.add("tag_ids", new JsonArray());
		return r.server.store.insert("customer", "account_shop_consume_id", c);
	}

	/** GetCustomerConsumeList: the shop's tag library, the banner and the page of customers nested. */
	private static JsonObject customerPage(Request r, List<JsonObject> customers) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : customers) {
			JsonObject info = Reply.copy(new JsonObject(), c, "account_shop_consume_id", "account_photo", "remark_account_name", "phone", "lately_consume_time", "reserve_count", "shopping_count");
			JsonArray names = new JsonArray();
			for (JsonObject tag : tags(r, c)) {
				names.add(tag.get("tag_name"));
			}
			info.add("customerTaglist", names);
			rows.add(info);
		}
		JsonObject page = Reply.page(rows, r);
		JsonObject reply = Reply.ok();
		JsonArray tagList = new JsonArray();
		for (JsonObject tag : r.server.store.where("customer_tag", "account_id", r.accountId())) {
			tagList.add(tagJson(tag));
		}
		reply.add("tagList", tagList);
		JsonArray banners = new JsonArray();
		for (JsonObject b : r.server.store.table("customer_banner")) {
			banners.add(r.absolute(b, "url"));
		}
		reply.add("bannerList", banners);
		page.remove("status");
		page.remove("error");
		reply.add("customerConsumeList", page);
		return reply;
	}

	private static List<JsonObject> tags(Request r, JsonObject customer) {
		List<JsonObject> out = new ArrayList<>();
		for (int id : tagIds(customer)) {
			JsonObject tag = r.server.store.find("customer_tag", "shop_consume_tag_id", id);
			if (tag != null) {
				out.add(tag);
			}
		}
		return out;
	}

	private static JsonObject tagJson(JsonObject tag) {
		return Reply.copy(new JsonObject(), tag, "shop_consume_tag_id", "tag_name");
	}

	/** the library tags of these comma-separated names, created where the shop has none of that name */
	private static List<Integer> tagsByName(Request r, String names) {
		List<Integer> ids = new ArrayList<>();
		for (String name : String.valueOf(names == null ? "" : names).split("[,，]")) {
			name = name.trim();
			if (name.isEmpty()) {
				continue;
			}
			JsonObject tag = null;
			for (JsonObject t : r.server.store.where("customer_tag", "account_id", r.accountId())) {
				if (t.get("tag_name").getAsString().equals(name)) {
					tag = t;
				}
			}
			if (tag == null) {
				tag = new JsonObject();
				tag.addProperty("account_id", r.accountId());
				tag.addProperty("tag_name", name);
				r.server.store.insert("customer_tag", "shop_consume_tag_id", tag);
			}
			ids.add(tag.get("shop_consume_tag_id").getAsInt());
		}
		return ids;
	}

	private static List<Integer> tagIds(JsonObject customer) {
		List<Integer> ids = new ArrayList<>();
		for (JsonElement e : customer.getAsJsonArray("tag_ids")) {
			ids.add(e.getAsInt());
		}
		return ids;
	}

	private static JsonArray toArray(List<Integer> ids) {
		JsonArray a = new JsonArray();
		for (int id : ids) {
			a.add(id);
		}
		return a;
	}

	private static boolean flag(JsonObject row, String key) {
		return row.has(key) && row.get(key).getAsBoolean();
	}
}
