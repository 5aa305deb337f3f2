/*
 * Reads the "info" array of a reply body into a list of schoolInfo items, once ResponseMessage has
 * accepted the status. Without that key, schools stays null.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.schoolInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SchoolInfoResponse extends ResponseMessage {
	public List<schoolInfo> schools;

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {
		if (body != null && body.containsKey("info")) {
			Object infoObj = body.get("info");
			String info = infoObj.toString();
			if (info != null) {
				schools = BaseJson.fromJson(new TypeToken<List<schoolInfo>>() {
				}, info);
			}
		}
	}

}
