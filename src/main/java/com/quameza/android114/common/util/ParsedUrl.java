/*
 * Result of AppUtil.parseUrl: url holds the part before '?', and params holds the query's
 * name/value pairs as a JSONObject.
 */
package com.quameza.android114.common.util;

import org.json.JSONObject;

/**
 * 将一个带查询串的URL进行分割的结果
 */
public class ParsedUrl {
	private String url;
	private JSONObject params;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setParams(JSONObject params) {
		this.params = params;
	}
	public JSONObject getParams() {
		return params;
	}
}
