/*
 * Returns true only when the text parses as a JSON object; null, arrays and malformed text give
 * false.
 */
package com.renvivex.manage.format;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验返回文本是否为 JSON 对象
 */
public class JsonValidator {

	public boolean validate(String text) {
		if (text == null) {
			return false;
		}
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
