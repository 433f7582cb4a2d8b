/* Part of the stand-in backend server (see StubServer): the trade side of the API (orders, wallet, comments, coupons, reservation settings). */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class TradeActions {

	static void register(StubServer server) {
		server.on("getPageArtisanReserveOrder", TradeActions::getPageArtisanReserveOrder);
		server.on("getArtisanOrderList", TradeActions::getArtisanOrderList);
		server.on("getDetail", TradeActions::getDetail);
		server.on("getMyWallet", TradeActions::getMyWallet);
		server.on("getWalletRecordList", TradeActions::getWalletRecordList);
		server.on("saveApplication", TradeActions::saveApplication);
		server.on("getPageReserveComment", r -> Reply.page(Store.newest(r.server.store.where("reserve_comment", "artisan_account_id", r.accountId()), "createtime"), r));
		server.on("getPageProductComment", r -> Reply.page(Store.newest(r.server.store.where("product_comment", "artisan_account_id", r.accountId()), "createtime"), r));
		server.on("getShopCouponList", TradeActions::getShopCouponList);
		server.on("getSalesPromotionCouponList", TradeActions::getSalesPromotionCouponList);
		server.on("saveCouponForShop", TradeActions::saveCouponForShop);
		server.on("updateIsOnline", TradeActions::updateIsOnline);
		server.on("getReserve", TradeActions::getReserve);
		server.on("saveReserve", TradeActions::saveReserve);
	}

	/** The reservations of the artisan the app names (its own account), newest appointment first. */
	static JsonObject getPageArtisanReserveOrder(Request r) {
		Object artisan = r.str("artisanAccountId") == null ? r.accountId() : r.str("artisanAccountId");
		return Reply.page(Store.newest(r.server.store.where("reserve_order", "artisan_account_id", artisan), "appoint_date"), r);
	}

	/** The shop's goods orders of one status; 99 is the change/return group (96 in progress, 97 exchanged, 98 returned). */
	static JsonObject getArtisanOrderList(Request r) {
		int status = r.integer("orderStatus", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : r.server.store.where("goods_order", "artisan_account_id", r.accountId())) {
			int s = o.get("order_status").getAsInt();
			if (status == 99 ? s >= 96 && s <= 98 : s == status) {
				rows.add(o);
			}
		}
		return Reply.page(Store.newest(rows, "createtime"), r);
	}

	/** The express record and traces (newest first) of one of the shop's orders. */
	static JsonObject getDetail(Request r) {
		JsonObject order = r.server.store.find("goods_order", "order_id", r.integer("orderId", 0));
		if (order == null || !order.get("order_sn").getAsString().equals(r.str("orderSn"))
				|| !order.get("artisan_account_id").getAsString().equals(String.valueOf(r.accountId()))) {
			return Reply.fail("No such order");
		}
		JsonObject shipping = r.server.store.find("shipping", "order_id", order.get("order_id").getAsInt());
		if (shipping == null) {
			return Reply.fail("This order has not been shipped yet");
		}
		return Reply.copy(Reply.ok(), shipping, "express", "traces");
	}

	private static JsonObject wallet(Request r) {
		JsonObject wallet = r.server.store.find("wallet", "account_id", r.accountId());
		if (wallet == null) {
			wallet = new JsonObject();
			wallet.addProperty("account_id", r.accountId());
			for (String f : new String[] {"total_amount", "available_amount", "recognizing_amount", "appling_amount", "applied_amount"}) {
				wallet.addProperty(f, BigDecimal.ZERO);
			}
			r.server.store.table("wallet").add(wallet);
		}
		return wallet;
	}

	static JsonObject getMyWallet(Request r) {
		JsonObject reply = Reply.ok();
		reply.add("wallet", wallet(r));
		return reply;
	}

	/** The account's wallet records, newest first: income with a positive amount, withdrawals with a negative one. */
	static JsonObject getWalletRecordList(Request r) {
		return Reply.page(Store.newest(r.server.store.where("wallet_record", "account_id", r.accountId()), "createtime"), r);
	}

	/** Applies to withdraw the whole available amount, with the account phone's withdraw code (codeType 3). */
	static JsonObject saveApplication(Request r) {
		JsonObject account = r.account();
		if (account == null) {
			return Reply.fail("Please log in");
		}
		if (!AuthCodes.check(r.server, account.get("phone").getAsString(), 3, r.str("authCode"))) {
			return Reply.fail("Wrong verification code");
		}
		JsonObject wallet = wallet(r);
		BigDecimal amount = wallet.get("available_amount").getAsBigDecimal();
		if (amount.signum() <= 0) {
			return Reply.fail("No money available to withdraw");
		}
		wallet.addProperty("available_amount", BigDecimal.ZERO);
		wallet.addProperty("appling_amount", wallet.get("appling_amount").getAsBigDecimal().add(amount));
		boolean alipay = r.integer("transferType", 1) == 1;
		JsonObject application = new JsonObject();
		for (String f : new String[] {"transferType", "name", "phone", "alipayAccount", "bankAccountName", "bankAccountNumber", "bankName", "bankAddress"}) {
			application.addProperty(f, r.str(f));
		}
		application.addProperty("account_id", r.accountId());
		application.addProperty("amount", amount);
		r.server.store.insert("withdraw_application", "application_id", application);
		JsonObject record = new JsonObject();
		record.addProperty("account_id", r.accountId());
		record.addProperty("order_id", 0);
		record.addProperty("amount", amount.negate());
		record.addProperty("createtime", Store.now());
		record.addProperty("type", "Withdraw");
		JsonArray explanation = new JsonArray();
		explanation.add(alipay ? "Alipay " + r.str("alipayAccount") : r.str("bankName") + " " + r.str("bankAccountNumber"));
		explanation.add("Under review");
		record.add("explanation", explanation);
		r.server.store.insert("wallet_record", "record_id", record);
		return Reply.ok();
	}

	/** the coupon as the app reads it: page paths made absolute, and this shop's joining of it when there is one */
	private static JsonObject coupon(Request r, JsonObject coupon, JsonObject joined) {
		JsonObject o = r.absolute(coupon, "detail_url", "common_detail_url");
		o.addProperty("coupon_for_shop_id", 0);
		return joined == null ? o : Reply.copy(o, joined, "coupon_for_shop_id", "cou_status", "receive_count", "used_count", "total_amount");
	}

	/** the coupons this shop joined, the latest joined first */
	static JsonObject getShopCouponList(Request r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject j : Store.lastAddedFirst(r.server.store.where("coupon_for_shop", "account_id", r.accountId()), "coupon_for_shop_id")) {
			rows.add(coupon(r, r.server.store.find("coupon", "coupon_id", j.get("coupon_id").getAsInt()), j));
		}
		return Reply.page(rows, r);
	}

	private static JsonObject joined(Request r, Object couponId) {
		for (JsonObject j : r.server.store.where("coupon_for_shop", "coupon_id", couponId)) {
			if (j.get("account_id").getAsString().equals(String.valueOf(r.accountId()))) {
				return j;
			}
		}
		return null;
	}

	/** the platform's coupons this shop has not joined yet */
	static JsonObject getSalesPromotionCouponList(Request r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : r.server.store.table("coupon")) {
			if (joined(r, c.get("coupon_id").getAsInt()) == null) {
				rows.add(coupon(r, c, null));
			}
		}
		return Reply.page(rows, r);
	}

	/** Joins a coupon: there is no review, so it starts offline (2) and can go online at once. */
	static JsonObject saveCouponForShop(Request r) {
		if (r.server.store.find("coupon", "coupon_id", r.integer("couponId", 0)) == null) {
			return Reply.fail("No such promotion");
		}
		if (joined(r, r.integer("couponId", 0)) != null) {
			return Reply.fail("You have already applied for this promotion");
		}
		JsonObject j = new JsonObject();
		j.addProperty("account_id", r.accountId());
		j.addProperty("coupon_id", r.integer("couponId", 0));
		j.addProperty("cou_status", 2);
		j.addProperty("receive_count", 0);
		j.addProperty("used_count", 0);
		j.addProperty("total_amount", 0);
		r.server.store.insert("coupon_for_shop", "coupon_for_shop_id", j);
		return Reply.ok();
	}

	/** Puts a joined coupon online (4) or offline (2). */
	static JsonObject updateIsOnline(Request r) {
		JsonObject j = r.server.store.find("coupon_for_shop", "coupon_for_shop_id", r.integer("couponForShopId", 0));
		if (j == null || !j.get("account_id").getAsString().equals(String.valueOf(r.accountId()))) {
			return Reply.fail("No such promotion");
		}
		j.addProperty("cou_status", "true".equals(r.str("isOnline")) ? 4 : 2);
		return Reply.ok();
	}

	/** The saved service setting; before the first save, empty values and no category. */
	static JsonObject getReserve(Request r) {
		JsonObject reply = Reply.ok();
		JsonObject reserve = r.server.store.find("reserve", "account_id", r.accountId());
		return reserve == null ? reply : Reply.copy(reply, reserve, "service_desc", "start_time", "end_time", "reserve_time", "category");
	}

	/** Replaces the setting with the app's JSON (URL-encoded once more): deleted entries dropped, new ones numbered. */
	static JsonObject saveReserve(Request r) throws Exception {
		JsonObject sent = JsonParser.parseString(URLDecoder.decode(r.str("reserve"), "UTF-8")).getAsJsonObject();
		List<JsonObject> all = r.server.store.table("reserve");
		int categoryId = 0;
		int valueId = 0;
		for (JsonObject old : all) {
			for (JsonElement c : old.getAsJsonArray("category")) {
				categoryId = Math.max(categoryId, c.getAsJsonObject().get("reserve_category_id").getAsInt());
				if (c.getAsJsonObject().has("options")) {
					for (JsonElement v : c.getAsJsonObject().getAsJsonArray("options")) {
						valueId = Math.max(valueId, v.getAsJsonObject().get("reserve_option_val_id").getAsInt());
					}
				}
			}
		}
		JsonArray categories = new JsonArray();
		for (JsonElement e : sent.has("category") ? sent.getAsJsonArray("category") : new JsonArray()) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("is_delete").getAsBoolean()) {
				continue;
			}
			if (c.get("reserve_category_id").getAsInt() == 0) {
				c.addProperty("reserve_category_id", ++categoryId);
				c.addProperty("reserve_option_id", categoryId);
			}
			if (c.has("options")) {
				JsonArray options = new JsonArray();
				for (JsonElement v : c.getAsJsonArray("options")) {
					JsonObject o = v.getAsJsonObject();
					if (!o.get("is_delete").getAsBoolean()) {
						if (o.get("reserve_option_val_id").getAsInt() == 0) {
							o.addProperty("reserve_option_val_id", ++valueId);
						}
						o.addProperty("reserve_option_id", c.get("reserve_option_id").getAsInt());
						options.add(o);
					}
				}
				c.add("options", options);
			}
			categories.add(c);
		}
		all.removeAll(r.server.store.where("reserve", "account_id", r.accountId()));
		JsonObject reserve = new JsonObject();
		reserve.addProperty("account_id", r.accountId());
		Reply.copy(reserve, sent, "service_desc", "start_time", "end_time", "reserve_time");
		reserve.add("category", categories);
		all.add(reserve);
		return Reply.ok();
	}
}
