/*
 * One logistics trace step: a station text and a time string.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class TraceItem {
	@Expose
	public String accept_station;
	@Expose
	public String accept_time;
}
