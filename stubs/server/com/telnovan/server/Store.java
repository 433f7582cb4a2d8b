/* Part of the stand-in backend server (see StubServer): its tables in memory, seeded from data/*.json. */
package com.telnovan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	/** Each data file is one object: table name → array of rows. */
	Store(File dir) throws IOException {
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) {
			throw new IOException("no data in " + dir.getAbsolutePath());
		}
		for (File f : files) {
			JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : data.entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : (JsonArray) e.getValue()) {
					rows.add(row.getAsJsonObject());
				}
			}
		}
	}

	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** the rows whose field equals the value (compared as text) */
	public List<JsonObject> where(String table, String field, Object value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				out.add(row);
			}
		}
		return out;
	}

	public JsonObject find(String table, String field, Object value) {
		List<JsonObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** the time now, as the tables keep it */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** the rows sorted by the text field, newest (largest) first */
	public static List<JsonObject> newest(List<JsonObject> rows, String field) {
		rows.sort(Comparator.comparing((JsonObject o) -> o.get(field).getAsString()).reversed());
		return rows;
	}

	/** the rows sorted by their number in the id field, the last added first */
	public static List<JsonObject> lastAddedFirst(List<JsonObject> rows, String idField) {
		rows.sort(Comparator.comparing((JsonObject o) -> o.get(idField).getAsInt()).reversed());
		return rows;
	}

	/** Adds the row with the next free number in its id field, and returns it. */
	public JsonObject insert(String table, String idField, JsonObject row) {
		int max = 0;
		for (JsonObject r : table(table)) {
			max = Math.max(max, r.get(idField).getAsInt());
		}
		row.addProperty(idField, max + 1);
		table(table).add(row);
		return row;
	}
}
