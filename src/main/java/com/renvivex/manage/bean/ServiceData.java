/*
 * Common response envelope, filled either by Gson through the SerializedName mappings or by
 * parseFromJson from an org.json object. Both paths give the same getters.
 */
package com.renvivex.manage.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 服务端返回的公共结构: {"code":0,"message":"","data":...}
 */
public class ServiceData {
	@SerializedName("code")
	public int error_no;
	@SerializedName("message")
	public String error_msg;
	/**
	 * Typed as Object, so its shape depends on the endpoint and callers must cast or re-parse it.
	 */
	public Object data;

	public int getCode() {
		return error_no;
	}

	public String getMessage() {
		return error_msg;
	}

	public Object getData() {
		return data;
	}

	public static ServiceData parseFromJson(JSONObject json) {
		ServiceData sd = new ServiceData();
		// A missing or non-numeric code becomes -1, so it never reads as the success code 0.
		sd.error_no = json.optInt("code", -1);
		// A missing message stays null rather than becoming an empty string.
		sd.error_msg = json.optString("message", null);
		// isNull is true both for a missing key and for a JSON null, so either case leaves data
		// null.
		sd.data = json.isNull("data") ? null : json.opt("data");
		return sd;
	}
}
