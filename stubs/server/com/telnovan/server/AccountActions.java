/* Part of the stand-in backend server (see StubServer): the account side of the API (controllers account,
 * artisan, feedback, common). */
package com.telnovan.server;

import com.google.gson.JsonArray;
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
		server.on("getAuthCode", AccountActions::getAuthCode);
		server.on("getArtisanTypeList", AccountActions::getArtisanTypeList);
		server.on("saveArtisanType", AccountActions::saveArtisanType);
		server.on("saveAccount", AccountActions::saveAccount);
		server.onSignedIn("updateAccount", AccountActions::updateAccount);
		server.onSignedIn("updateAccountPwd", AccountActions::updateAccountPwd);
		server.onSignedIn("getArtisan", AccountActions::getArtisan);
		server.onSignedIn("saveArtisan", AccountActions::saveArtisan);
		server.on("saveFeedback", AccountActions::saveFeedback);
		server.on("getConfig", AccountActions::getConfig);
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
		reply.add("account", info(account));
		reply.addProperty("account_platform", account.get("account_platform").getAsInt());
		return reply;
	}

	/** Sends a code of codeType (0 login, 1 register, 2 password, 3 withdraw) by SMS (sendType 1) or voice (2). */
	static JsonObject getAuthCode(Request r) {
		String phone = r.str("phone");
		int codeType = r.integer("codeType", -1);
		if (phone == null || !phone.matches("1\\d{10}")) {
			return Reply.fail("Please enter a valid phone number");
		}
		if (codeType < 0 || codeType > 3) {
			return Reply.fail("Unknown code type");
		}
		if (codeType != 1 && r.server.store.find("account", "phone", phone) == null) {
			return Reply.fail("This phone number is not registered");
		}
		AuthCodes.send(r.server, phone, codeType, r.integer("sendType", 1) == 2);
		return Reply.ok();
	}

	/** the job types offered at registration: the seeded ones, not the ones users typed under "other" */
	static JsonObject getArtisanTypeList(Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject type : r.server.store.table("artisan_type")) {
			if (!type.has("custom")) {
				list.add(Reply.copy(new JsonObject(), type, "artisan_type_id", "artisan_type_name"));
			}
		}
		JsonObject reply = Reply.ok();
		reply.add("artisan_type_list", list);
		return reply;
	}

	/** a job type typed under "other": the same name gives the same id */
	static JsonObject saveArtisanType(Request r) {
		String name = r.str("artisanTypeName");
		if (name == null || name.trim().isEmpty()) {
			return Reply.fail("Please enter the job type");
		}
		JsonObject type = r.server.store.find("artisan_type", "artisan_type_name", name.trim());
		if (type == null) {
			type = new JsonObject();
			type.addProperty("artisan_type_name", name.trim());
			type.addProperty("custom", true);
			r.server.store.insert("artisan_type", "artisan_type_id", type);
		}
		return Reply.copy(Reply.ok(), type, "artisan_type_id");
	}

	/** Registers a phone with its register code; a registered phone gets retcode 1014. */
	static JsonObject saveAccount(Request r) {
		String phone = r.str("phone");
		if (r.server.store.find("account", "phone", phone) != null) {
			return Reply.fail("This phone number is already registered, please log in", 1014);
		}
		if (!AuthCodes.check(r.server, phone, 1, r.str("authCode"))) {
			return Reply.fail("Wrong verification code");
		}
		String password = r.str("password");
		if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
			return Reply.fail("Please enter a password");
		}
		if (r.server.store.find("artisan_type", "artisan_type_id", r.integer("artisanTypeId", 0)) == null) {
			return Reply.fail("Please choose your job type");
		}
		JsonObject account = new JsonObject();
		account.addProperty("phone", phone);
		account.addProperty("password", password.toLowerCase());
		account.addProperty("account_name", phone);
		account.addProperty("account_photo", "");
		account.addProperty("artisan_type_id", r.integer("artisanTypeId", 0));
		account.addProperty("status", 1);
		account.addProperty("account_platform", 2);
		r.server.store.insert("account", "account_id", account);
		JsonObject reply = Reply.ok();
		reply.add("account", info(account));
		return reply;
	}

	/** Changes the session account's nickname (accountName) and/or avatar (upload "file", kept under a new name). */
	static JsonObject updateAccount(Request r) {
		JsonObject account = r.account();
		String name = r.str("accountName");
		if (name != null) {
			if (name.trim().isEmpty()) {
				return Reply.fail("The nickname can not be empty");
			}
			account.addProperty("account_name", name.trim());
		}
		if (r.files.containsKey("file")) {
			account.addProperty("account_photo", r.files.get("file"));
		}
		JsonObject reply = Reply.ok();
		reply.add("account", info(account));
		return reply;
	}

	/** Sets the session account's password (md5) with its password code. */
	static JsonObject updateAccountPwd(Request r) {
		JsonObject account = r.account();
		if (!AuthCodes.check(r.server, account.get("phone").getAsString(), 2, r.str("authCode"))) {
			return Reply.fail("Wrong verification code");
		}
		String password = r.str("password");
		if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
			return Reply.fail("Please enter the new password");
		}
		account.addProperty("password", password.toLowerCase());
		return Reply.ok();
	}

	/** the session account's professional profile; an empty one before it is first saved */
	static JsonObject getArtisan(Request r) {
		JsonObject account = r.account();
		JsonObject artisan = r.server.store.find("artisan", "account_id", account.get("account_id").getAsInt());
		if (artisan == null) {
			artisan = new JsonObject();
			artisan.add("account_id", account.get("account_id"));
			for (String field : new String[] {"province", "city", "area", "wechat", "specialty", "rank_name", "resume",
					"service_area", "employed_time"}) {
				artisan.addProperty(field, "");
			}
			artisan.addProperty("is_organized", false);
		}
		artisan = artisan.deepCopy();
		artisan.add("account_name", account.get("account_name"));
		JsonObject reply = Reply.ok();
		reply.add("artisan", artisan);
		return reply;
	}

	/** Creates or replaces the session account's professional profile, with the names of its region ids. */
	static JsonObject saveArtisan(Request r) {
		JsonObject account = r.account();
		JsonObject province = region(r, "provinceId", 1);
		JsonObject city = region(r, "cityId", 2);
		JsonObject area = region(r, "areaId", 3);
		if (province == null || city == null || area == null) {
			return Reply.fail("Please choose where you work");
		}
		String employed = r.str("employedTime");
		if (employed == null || !employed.matches("\\d{4}\\d{1,2}")) {
			return Reply.fail("Please choose the year and month you started");
		}
		boolean organized = r.integer("isOrganized", 0) == 1;
		JsonObject artisan = new JsonObject();
		artisan.add("account_id", account.get("account_id"));
		artisan.add("province_id", province.get("region_id"));
		artisan.add("province", province.get("region_name"));
		artisan.add("city_id", city.get("region_id"));
		artisan.add("city", city.get("region_name"));
		artisan.add("area_id", area.get("region_id"));
		artisan.add("area", area.get("region_name"));
		artisan.addProperty("wechat", r.str("wechat"));
		artisan.addProperty("specialty", r.str("specialty"));
		artisan.addProperty("rank_name", r.str("rankName"));
		artisan.addProperty("resume", r.str("resume"));
		artisan.addProperty("service_area", r.str("serviceArea"));
		artisan.addProperty("employed_time", String.format("%s-%02d-01 00:00:00", employed.substring(0, 4),
				Integer.parseInt(employed.substring(4))));
		artisan.addProperty("is_organized", organized);
		if (organized) {
			artisan.addProperty("organization_name", r.str("organizationName"));
			artisan.addProperty("organization_mobile", r.str("organizationMobile"));
			artisan.addProperty("organization_address", r.str("organizationAddress"));
			artisan.addProperty("longitude", r.str("longitude"));
			artisan.addProperty("latitude", r.str("latitude"));
		}
		JsonObject old = r.server.store.find("artisan", "account_id", account.get("account_id").getAsInt());
		artisan.addProperty("createtime", old == null ? Store.now() : old.get("createtime").getAsString());
		r.server.store.table("artisan").remove(old);
		r.server.store.table("artisan").add(artisan);
		return Reply.ok();
	}

	/** the region row of the given type whose id is in the parameter */
	private static JsonObject region(Request r, String param, int type) {
		JsonObject region = r.server.store.find("region", "region_id", r.integer(param, 0));
		return region != null && region.get("region_type").getAsInt() == type ? region : null;
	}

	/** Keeps a feedback with the phone it came from. */
	static JsonObject saveFeedback(Request r) {
		String content = r.str("content");
		if (content == null || content.trim().isEmpty()) {
			return Reply.fail("Please write your feedback");
		}
		JsonObject feedback = new JsonObject();
		feedback.addProperty("account_id", r.accountId());
		feedback.addProperty("phone_system_type", r.integer("phoneSystemType", 0));
		feedback.addProperty("phone_model", r.str("phoneModel"));
		feedback.addProperty("content", content.trim());
		feedback.addProperty("createtime", Store.now());
		r.server.store.insert("feedback", "feedback_id", feedback);
		return Reply.ok();
	}

	/** the app's settings: the share-app texts, with the link as an absolute URL of this server */
	static JsonObject getConfig(Request r) {
		JsonObject share = r.absolute(r.server.store.find("config", "name", "share_soft").get("value").getAsJsonObject(), "url");
		JsonObject reply = Reply.ok();
		reply.add("share_soft", share);
		return reply;
	}

	/** the account as the app reads it (AccountInfo), without its password */
	private static JsonObject info(JsonObject account) {
		JsonObject info = account.deepCopy();
		info.remove("password");
		return info;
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
