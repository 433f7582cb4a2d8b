/* Part of the stand-in backend server (see StubServer): verification codes. The SMS and voice gateway is its console. */
package com.telnovan.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

public class AuthCodes {

	private static final Random RANDOM = new Random();

	/** Makes a new six-digit code of the type (0 login, 1 register, 2 password, 3 withdraw) for the phone and "sends" it. */
	static String send(StubServer server, String phone, int codeType, boolean voice) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		server.store.table("auth_code").removeAll(server.store.where("auth_code", "phone", phone));
		JsonObject row = new JsonObject();
		row.addProperty("phone", phone);
		row.addProperty("code_type", codeType);
		row.addProperty("code", code);
		server.store.table("auth_code").add(row);
		System.out.println((voice ? "voice" : "SMS") + " to " + phone + ": your code is " + code);
		return code;
	}

	/** the code last sent to the phone, as the console printed it */
	public static String last(StubServer server, String phone) {
		List<JsonObject> rows = server.store.where("auth_code", "phone", phone);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1).get("code").getAsString();
	}

	static boolean check(StubServer server, String phone, int codeType, String code) {
		for (JsonObject row : server.store.where("auth_code", "phone", phone)) {
			if (row.get("code_type").getAsInt() == codeType && row.get("code").getAsString().equals(code)) {
				return true;
			}
		}
		return false;
	}
}
