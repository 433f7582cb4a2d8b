/*
 * Part of the stand-in backend server (see StubServer): the content side of the API, i.e. the
 * merchant's published works and image-text articles, the usage scenes a work can name, and the
 * goods recommendations (the recommendation text on the shop's agency rows of market.json).
 *
 * Tables (data/content.json; keys are the app's entity field names where the app reads them):
 *   scene    {scene_name}
 *   works    {works_id, account_id, content, style, price, main_photo, photos[], is_recommended, browse_num,
 *             praise_num, createtime, plus the role's fields as sent: useScene, useProduct, hSex, hRoll,
 *             hairLength, fringe, hDivide, hAmount, hSpecialty, useScope}
 *   article  {article_id, account_id, content, main_photo, photos[], browse_num, praise_num, createtime}
 * Each work and article has a detail page, page/works_<id>.html or page/article_<id>.html, written into the
 * server's upload folder (seeded rows at start, new rows when they are published); a recommendation's page,
 * page/recommend.html?shop_product_id=N, is made from its agency row when asked for.
 */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ContentActions {

	private static final String NO_PICTURE = "Please add at least one picture";
	/** the request fields a work keeps besides its text, style, price and photos */
	private static final String[] WORK_FIELDS = {"useScene", "useProduct", "hSex", "hRoll", "hairLength", "fringe", "hDivide", "hAmount", "hSpecialty", "useScope"};

	static void register(StubServer server) throws IOException {
		for (JsonObject works : server.store.table("works")) {
			writePage(server, works, "works_id");
		}
		for (JsonObject article : server.store.table("article")) {
			writePage(server, article, "article_id");
		}
		server.on("getDresserWorksSceneList", ContentActions::getDresserWorksSceneList);
		server.onSignedIn("saveArtisanWorks", ContentActions::saveArtisanWorks);
		server.onSignedIn("saveArticle", ContentActions::saveArticle);
		server.onSignedIn("getContentWorksList", r -> list(r, "works", "works_id"));
		server.onSignedIn("getArticleListByAccountId", r -> list(r, "article", "article_id"));
		server.on("deleteWorks", r -> delete(r, "works", "works_id", "worksId"));
		server.on("deleteArticleById", r -> delete(r, "article", "article_id", "articleId"));
		server.on("updateWork2IndexRecommend", ContentActions::updateWork2IndexRecommend);
		server.onSignedIn("getRecommendProductList", ContentActions::getRecommendProductList);
		server.onSignedIn("getIsCommentProductList", ContentActions::getIsCommentProductList);
		server.onSignedIn("deleteCommentProduct", ContentActions::deleteCommentProduct);
		server.page("page/recommend.html", ContentActions::recommendPage);
	}

	static JsonObject getDresserWorksSceneList(Request r) {
		JsonArray scenes = new JsonArray();
		r.server.store.table("scene").forEach(scenes::add);
		JsonObject reply = Reply.ok();
		reply.add("scene_list", scenes);
		return reply;
	}

	/** Publishes a work of the session account from its form and its photos photo0..photoN, photo0 being the cover. */
	static JsonObject saveArtisanWorks(Request r) throws IOException {
		JsonObject works = newRow(r, "introduce");
		if (works == null) {
			return Reply.fail(NO_PICTURE);
		}
		works.addProperty("style", String.valueOf(r.str("style")));
		works.addProperty("price", r.str("price") == null ? "" : r.str("price"));
		for (String field : WORK_FIELDS) {
			if (r.str(field) != null) {
				works.addProperty(field, r.str(field));
			}
		}
		works.addProperty("is_recommended", false);
		r.server.store.insert("works", "works_id", works);
		return saved(r, works, "works_id");
	}

	/** Publishes an image-text article of the session account: its text and photos photo0..photoN. */
	static JsonObject saveArticle(Request r) throws IOException {
		JsonObject article = newRow(r, "content");
		if (article == null) {
			return Reply.fail(NO_PICTURE);
		}
		r.server.store.insert("article", "article_id", article);
		return saved(r, article, "article_id");
	}

	/** A new row of the session account with the text field's value and the uploaded photos in order; null without photo0. */
	private static JsonObject newRow(Request r, String textField) {
		if (!r.files.containsKey("photo0")) {
			return null;
		}
		JsonArray photos = new JsonArray();
		for (int i = 0; r.files.containsKey("photo" + i); i++) {
			photos.add(r.files.get("photo" + i));
		}
		JsonObject row = new JsonObject();
		row.addProperty("account_id", r.accountId());
		row.addProperty("content", r.str(textField) == null ? "" : r.str(textField));
		row.addProperty("main_photo", photos.get(0).getAsString());
		row.add("photos", photos);
		row.addProperty("browse_num", 0);
		row.addProperty("praise_num", 0);
		row.addProperty("createtime", Store.now());
		return row;
	}

	/** The SaveArtisanWorks reply for a stored work or article, once its page is written. */
	private static JsonObject saved(Request r, JsonObject row, String idField) throws IOException {
		writePage(r.server, row, idField);
		JsonObject reply = Reply.copy(Reply.ok(), row, "main_photo");
		reply.addProperty("detail_url", r.url(page(row, idField)));
		return reply;
	}

	/** the page path of a work or article */
	private static String page(JsonObject row, String idField) {
		return "page/" + idField.replace("_id", "") + "_" + row.get(idField).getAsInt() + ".html";
	}

	/** Writes the detail page of a work or article into the upload folder: its text, style, price and pictures. */
	private static void writePage(StubServer server, JsonObject row, String idField) throws IOException {
		List<String> lines = new ArrayList<>();
		lines.add(row.get("content").getAsString());
		if (row.has("style")) {
			lines.add("Style: " + row.get("style").getAsString());
		}
		if (row.has("price") && !row.get("price").getAsString().isEmpty()) {
			lines.add("Price: " + row.get("price").getAsString());
		}
		List<String> photos = new ArrayList<>();
		row.getAsJsonArray("photos").forEach(photo -> photos.add(photo.getAsString()));
		File f = new File(server.uploads, page(row, idField));
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), html("Detail", lines, photos).getBytes(StandardCharsets.UTF_8));
	}

	/** A plain page: each line a paragraph, then the pictures (paths under the server's root). */
	static String html(String title, List<String> lines, List<String> photos) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(escape(title)).append("</title></head><body>\n");
		for (String line : lines) {
			html.append("<p>").append(escape(line)).append("</p>\n");
		}
		for (String photo : photos) {
			html.append("<img src=\"/").append(photo).append("\" width=\"100%\">\n");
		}
		return html.append("</body></html>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A page of the session account's works or articles, newest first, as the app's ArticleShareAndWork. */
	static JsonObject list(Request r, String table, String idField) {
		List<JsonObject> rows = new ArrayList<>(r.server.store.where(table, "account_id", r.accountId()));
		rows.sort(Comparator.comparing((JsonObject o) -> o.get("createtime").getAsString()).thenComparingInt(o -> o.get(idField).getAsInt()).reversed());
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject row : rows) {
			JsonObject item = new JsonObject();
			for (String f : new String[] {idField, "account_id", "content", "main_photo", "browse_num", "praise_num", "createtime", "is_recommended"}) {
				if (row.has(f)) {
					item.add(f, row.get(f));
				}
			}
			item.addProperty("detail_url", r.url(page(row, idField)));
			items.add(item);
		}
		return Reply.page(items, r);
	}

	/** the session account's row of the table whose id is the request's field, or null */
	private static JsonObject own(Request r, String table, String idField, String param) {
		JsonObject row = r.server.store.find(table, idField, r.integer(param, 0));
		return row != null && r.accountId() != null && row.get("account_id").getAsInt() == r.accountId() ? row : null;
	}

	static JsonObject delete(Request r, String table, String idField, String param) {
		JsonObject row = own(r, table, idField, param);
		if (row == null) {
			return Reply.fail("This content does not exist");
		}
		r.server.store.table(table).remove(row);
		return Reply.ok();
	}

	static JsonObject updateWork2IndexRecommend(Request r) {
		JsonObject works = own(r, "works", "works_id", "worksId");
		if (works == null) {
			return Reply.fail("This work does not exist");
		}
		works.addProperty("is_recommended", true);
		return Reply.ok();
	}

	/** the session shop's agency rows (market.json's shop_product) whose recommendation text is empty or not */
	private static List<JsonObject> agencies(Request r, boolean recommended) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : r.server.store.where("shop_product", "account_id", r.accountId())) {
			if (row.get("artisan_said").getAsString().isEmpty() != recommended) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** A page of the shop's agency products not yet recommended whose name contains searchName, newest first. */
	static JsonObject getRecommendProductList(Request r) {
		String search = r.str("searchName") == null ? "" : r.str("searchName").toLowerCase();
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject row : Store.newest(agencies(r, false), "createtime")) {
			JsonObject item = MarketActions.myCommodity(r, row);
			if (item.get("product_name").getAsString().toLowerCase().contains(search)) {
				items.add(item);
			}
		}
		return Reply.page(items, r);
	}

	/** A page of the shop's recommended products, the newest recommendation first, as the app's Product. */
	static JsonObject getIsCommentProductList(Request r) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject row : Store.newest(agencies(r, true), "comment_time")) {
			JsonObject product = r.server.store.find("product", "product_id", row.get("product_id").getAsInt());
			JsonObject item = Reply.copy(new JsonObject(), product, "product_id", "product_name", "product_photo");
			Reply.copy(item, row, "browse_num", "praise_num", "comment_time");
			item.addProperty("comment_share_url", r.url(row.get("comment_share_url").getAsString()));
			items.add(item);
		}
		return Reply.page(items, r);
	}

	/** Deletes the recommendation of a product: its text goes, the agency stays. */
	static JsonObject deleteCommentProduct(Request r) {
		for (JsonObject row : agencies(r, true)) {
			if (row.get("product_id").getAsInt() == r.integer("productId", 0)) {
				row.addProperty("artisan_said", "");
				row.addProperty("comment_time", "");
				row.addProperty("is_push", false);
				return Reply.ok();
			}
		}
		return Reply.fail("This recommendation does not exist");
	}

	/** The recommendation page of an agency row: the product's name and picture and the artisan's words; null for an unknown row. */
	static String recommendPage(Request r) {
		JsonObject agency = r.server.store.find("shop_product", "shop_product_id", r.integer("shop_product_id", 0));
		if (agency == null) {
			return null;
		}
		JsonObject product = r.server.store.find("product", "product_id", agency.get("product_id").getAsInt());
		String name = product.get("product_name").getAsString();
		return html(name, Arrays.asList(name, agency.get("artisan_said").getAsString()), Collections.singletonList(product.get("product_photo").getAsString()));
	}
}
