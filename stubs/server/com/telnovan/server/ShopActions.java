/* Part of the stand-in backend server (see StubServer): the shop side of the API (home page, shop
 * settings, QR images, the store's pages) and the data centre (dcenter). Tables: shop (one row per account), banner,
 * report (a data-centre row of an account: form flow or traffic, its key type, title, and daily
 * amounts from today backwards). */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

class ShopActions {

	/** how the data centre labels a row's three figures; the app writes each label before the row's title */
	private static final String[] FIGURES = {"Today ", "Yesterday ", "Last 7 days "};

	static void register(StubServer server) {
		server.on("getShopHomePage", ShopActions::getShopHomePage);
		server.on("updateShop", ShopActions::updateShop);
		server.on("createTwoDimensionCodeImage", ShopActions::createTwoDimensionCodeImage);
		server.on("getFlowReportForm", r -> reportForm(r, "flow"));
		server.on("getTrafficReportForm", r -> reportForm(r, "traffic"));
		server.on("getFlowList", r -> dailyList(r, "flow"));
		server.on("getTrafficList", r -> dailyList(r, "traffic"));
		server.page("page/shop_preview.html", ShopActions::shopPage);
		server.page("page/shop.html", ShopActions::shopPage);
	}

	/** The store's page (its preview and its shared page): its name, description and the names of its products on sale; null for an unknown shop. */
	static String shopPage(Request r) {
		JsonObject shop = r.server.store.find("shop", "shop_id", r.integer("shop_id", 0));
		if (shop == null) {
			return null;
		}
		int accountId = shop.get("account_id").getAsInt();
		String name = r.server.store.find("account", "account_id", accountId).get("account_name").getAsString() + "'s store";
		List<String> lines = new ArrayList<>(Arrays.asList(name, shop.get("shop_desc").getAsString()));
		for (JsonObject agency : r.server.store.where("shop_product", "account_id", accountId)) {
			if (agency.get("is_online").getAsBoolean()) {
				lines.add(r.server.store.find("product", "product_id", agency.get("product_id").getAsInt()).get("product_name").getAsString());
			}
		}
		return ContentActions.html(name, lines, Collections.emptyList());
	}

	/** The session account's shop; an account that has none yet gets an empty one. */
	static JsonObject shop(Request r) {
		Integer id = r.accountId();
		JsonObject shop = r.server.store.find("shop", "account_id", id);
		if (shop == null) {
			shop = new JsonObject();
			shop.addProperty("account_id", id);
			shop.addProperty("shop_logo", "");
			shop.addProperty("shop_desc", "");
			shop.addProperty("comment_show_type", 1);
			shop.addProperty("is_agents", false);
			shop.addProperty("extension_content", "");
			shop.addProperty("createtime", LocalDate.now() + " 00:00:00");
			r.server.store.insert("shop", "shop_id", shop);
		}
		return shop;
	}

	static JsonObject getShopHomePage(Request r) {
		if (r.accountId() == null) {
			return Reply.fail("Please log in");
		}
		if (r.server.store.find("artisan", "account_id", r.accountId()) == null) {
			return Reply.fail("Please complete your professional profile first", 2111);
		}
		JsonObject shop = shop(r);
		JsonObject reply = Reply.ok();
		reply.addProperty("is_agents", shop.get("is_agents").getAsBoolean());
		reply.add("shop", Reply.copy(new JsonObject(), shop, "shop_logo", "shop_desc", "comment_show_type"));
		// the home figures: today's amount of each of the account's data-centre rows
		JsonArray figures = new JsonArray();
		for (JsonObject row : r.server.store.where("report", "account_id", r.accountId())) {
			JsonObject figure = new JsonObject();
			figure.addProperty("title", row.get("title").getAsString());
			figure.addProperty("value", sum(row, 0, 1));
			figures.add(figure);
		}
		reply.add("report_form", figures);
		JsonArray banners = new JsonArray();
		for (JsonObject row : r.server.store.table("banner")) {
			banners.add(r.absolute(row, "url"));
		}
		reply.add("banners", banners);
		reply.add("extension_content", Reply.copy(new JsonObject(), shop, "extension_content"));
		String id = shop.get("shop_id").getAsString();
		reply.addProperty("preview_url", r.url("page/shop_preview.html?shop_id=" + id));
		reply.addProperty("share_url", r.url("page/shop.html?shop_id=" + id));
		return reply;
	}

	/** Saves the description and comment display, and the new logo when one was uploaded. */
	static JsonObject updateShop(Request r) {
		if (r.accountId() == null) {
			return Reply.fail("Please log in");
		}
		JsonObject shop = shop(r);
		if (r.files.containsKey("shopLogo")) {
			shop.addProperty("shop_logo", r.files.get("shopLogo"));
		}
		if (r.str("shopDesc") != null) {
			shop.addProperty("shop_desc", r.str("shopDesc"));
		}
		shop.addProperty("comment_show_type", r.integer("commentShowType", shop.get("comment_show_type").getAsInt()));
		JsonObject reply = Reply.ok();
		reply.add("shop", Reply.copy(new JsonObject(), shop, "shop_id", "account_id", "comment_show_type", "shop_logo", "shop_desc", "createtime"));
		return reply;
	}

	/** A PNG QR code of contentUrl, stored under a name made from its content. */
	static JsonObject createTwoDimensionCodeImage(Request r) throws Exception {
		String content = r.str("contentUrl");
		if (content == null || content.isEmpty()) {
			return Reply.fail("No link to make a QR code of");
		}
		StringBuilder name = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8))) {
			name.append(String.format("%02x", b & 0xff));
		}
		String path = "qrcode/" + name + ".png";
		File file = new File(r.server.uploads, path);
		if (!file.isFile()) {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			file.getParentFile().mkdirs();
			ImageIO.write(image, "png", file);
		}
		JsonObject reply = Reply.ok();
		reply.addProperty("path", path);
		return reply;
	}

	/** The account's rows of one form, each with today's, yesterday's and the last 7 days' amounts. */
	static JsonObject reportForm(Request r, String form) {
		JsonArray list = new JsonArray();
		for (JsonObject row : rows(r, form)) {
			JsonObject item = Reply.copy(new JsonObject(), row, "title", "type");
			JsonArray value = new JsonArray();
			int[][] spans = {{0, 1}, {1, 2}, {0, 7}};
			for (int i = 0; i < spans.length; i++) {
				JsonObject figure = new JsonObject();
				figure.addProperty("title", FIGURES[i]);
				figure.addProperty("value", sum(row, spans[i][0], spans[i][1]));
				value.add(figure);
			}
			item.add("value", value);
			list.add(item);
		}
		JsonObject reply = Reply.ok();
		reply.add("list", list);
		return reply;
	}

	/** One row's amounts by day, newest first: date yyyy-MM-dd, and a day name for today and yesterday. */
	static JsonObject dailyList(Request r, String form) {
		for (JsonObject row : rows(r, form)) {
			if (row.get("type").getAsString().equals(r.str("type"))) {
				List<JsonObject> days = new ArrayList<>();
				JsonArray daily = row.getAsJsonArray("daily");
				for (int i = 0; i < daily.size(); i++) {
					JsonObject day = new JsonObject();
					day.addProperty("datename", i == 0 ? "Today" : i == 1 ? "Yesterday" : "");
					day.addProperty("createdate", LocalDate.now().minusDays(i).toString());
					day.addProperty("amount", daily.get(i).getAsString());
					days.add(day);
				}
				return Reply.page(days, r);
			}
		}
		return Reply.fail("No such statistic");
	}

	private static List<JsonObject> rows(Request r, String form) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : r.server.store.where("report", "account_id", r.accountId())) {
			if (row.get("form").getAsString().equals(form)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** the sum of a row's daily amounts from day 'from' (0 = today) up to, not including, day 'to' */
	private static String sum(JsonObject row, int from, int to) {
		BigDecimal total = BigDecimal.ZERO;
		JsonArray daily = row.getAsJsonArray("daily");
		for (int i = from; i < Math.min(to, daily.size()); i++) {
			JsonElement amount = daily.get(i);
			total = total.add(new BigDecimal(amount.getAsString()));
		}
		return total.toPlainString();
	}
}
