package com.telnovan.data.extend;

import com.google.gson.JsonObject;

public class PushMessage {

	public String title;
	public String description;
	/**
	 * Kept as a raw Gson JsonObject, so its keys are left to whoever reads the message.
	 */
	public JsonObject custom_content;

	public PushMessage() {

	}

}
