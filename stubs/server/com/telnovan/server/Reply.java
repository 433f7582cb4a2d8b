/* Part of the stand-in backend server (see StubServer): the app's reply envelope. */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class Reply {

	public static final String NOT_LOGGED_IN = "Please log in first";

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("error", "");
		return o;
	}

	public static JsonObject fail(String error) {
		return fail(error, 0);
	}

	public static JsonObject fail(String error, int retcode) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("error", error);
		o.addProperty("retcode", retcode);
		return o;
	}

	/** Copies these fields of the row into the object (a field the row lacks becomes null), and returns the object. */
	public static JsonObject copy(JsonObject to, JsonObject row, String... fields) {
		for (String field : fields) {
			to.add(field, row.get(field));
		}
		return to;
	}

	/** One page of the rows as BaseDataPageImpl reads it: pageNum is 1-based (0 or less is 1), pageSize 10 when absent. */
	public static JsonObject page(List<JsonObject> rows, Request request) {
		int size = Math.max(1, request.integer("pageSize", 10));
		int num = Math.max(1, request.integer("pageNum", 1));
		JsonArray list = new JsonArray();
		for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
			list.add(rows.get(i));
		}
		JsonObject o = ok();
		o.add("list", list);
		o.addProperty("page_num", num);
		o.addProperty("page_size", size);
		o.addProperty("total_record", rows.size());
		o.addProperty("total_page", (rows.size() + size - 1) / size);
		return o;
	}
}
