/*
 * Push notification payload with a title, a description and free-form JSON extras, each field
 * marked for Gson's Expose.
 */
package com.telnovan.data.extend;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

public class PushMessage {

	@Expose
	public String title;
	@Expose
	public String description;
	@Expose
	public JsonObject custom_content;

	public PushMessage() {

	}

}
