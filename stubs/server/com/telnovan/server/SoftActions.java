/* Part of the stand-in backend server (see StubServer): the app update check. */
package com.telnovan.server;

import com.google.gson.JsonObject;

class SoftActions {

	static void register(StubServer server) {
		server.on("getSoft", SoftActions::getSoft);
	}

	/**
	 * The newest active release (status 1) whose versionvalue is above the app's, with its download url made
	 * absolute on this server; none newer → status 0, which the app reads as "up to date".
	 */
	static JsonObject getSoft(Request r) {
		int installed = r.integer("versionvalue", 0);
		JsonObject newest = null;
		for (JsonObject row : r.server.store.where("soft", "status", 1)) {
			int value = row.get("versionvalue").getAsInt();
			if (value > installed && (newest == null || value > newest.get("versionvalue").getAsInt())) {
				newest = row;
			}
		}
		if (newest == null) {
			return Reply.fail("Already the latest version");
		}
		JsonObject reply = Reply.ok();
		reply.add("soft", r.absolute(newest, "url"));
		return reply;
	}
}
