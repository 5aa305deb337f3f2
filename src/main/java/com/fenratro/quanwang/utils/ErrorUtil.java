package com.fenratro.quanwang.utils;

import org.json.simple.JSONObject;

/**
 * 生成请求失败时返回给回调的错误json
 */
public class ErrorUtil {

	/**
	 * Gives {"result":{"resultCode":"<code>","message":"<message>"}}, with no spaces and
	 * resultCode first; callers compare the whole text.
	 */
	public static String buildErrorJson(String code, String message) {
		return "{\"result\":{\"resultCode\":\"" + JSONObject.escape(code) + "\",\"message\":\""
				+ JSONObject.escape(message) + "\"}}";
	}
}
