/*
 * Plain holder for one service response: an integer code, a message string and a JSONObject
 * payload, each set and read through its own accessor with no checks.
 */
package com.quameza.android114.common.request;

import org.json.JSONObject;

public class ServiceResult {
	
	private int code;
	private String message;
	/**
	 * 数据内容
	 */
	private JSONObject data;
	
	/**
	 * 获取返回码
	 */
	public int getCode() {
		return code;
	}
	/**
	 * 设置返回码
	 */
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * 设置返回描述信息
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * 设置返回数据
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}
	/**
	 * 获取返回描述信息
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * 获取返回数据
	 */
	public JSONObject getData() {
		return data;
	}

}
