/* Part of the stand-in backend server (see StubServer): the account side of the API. */
package com.telnovan.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class AccountActions {

	/** the key LoginModel decrypts the login token with */
	private static final String TOKEN_KEY = "DES_KEY_PLACEHOLDER";

	static void register(StubServer server) {
		server.on("getUserAccount", AccountActions::getUserAccount);
	}

	/** Logs in by password (md5, or the plain one LoginModel keeps after a password change) or by login code. */
	static JsonObject getUserAccount(Request r) throws Exception {
		JsonObject account = r.server.store.find("account", "phone", r.str("phone"));
		if (account == null) {
			return Reply.fail("This phone number is not registered", 2103);
		}
		String stored = account.get("password").getAsString();
		boolean ok;
		if (r.integer("loginType", 0) == 1) {
			ok = AuthCodes.check(r.server, r.str("phone"), 0, r.str("authCode"));
		} else {
			String password = String.valueOf(r.str("password"));
			ok = stored.equalsIgnoreCase(password) || stored.equalsIgnoreCase(md5(password));
		}
		if (!ok) {
			return Reply.fail("Wrong password or code", 2103);
		}
		if (account.get("status").getAsInt() != 1) {
			return Reply.fail("This account is disabled", 2104);
		}
		r.server.login(r.exchange, account.get("account_id").getAsInt());
		JsonObject reply = Reply.ok();
		reply.addProperty("token", token(stored));
		JsonObject info = account.deepCopy();
		info.remove("password");
		reply.add("account", info);
		reply.addProperty("account_platform", account.get("account_platform").getAsInt());
		return reply;
	}

	/** Base64 of the DES-encrypted password hash: LoginModel keeps what it decrypts as the password for auto-login. */
	static String token(String password) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(TOKEN_KEY.getBytes())));
		return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
