/*
 * Reads the "commentinfo" array of a reply body into a list of PingLunInfo comments, once
 * ResponseMessage has accepted the status. Without that key, comments stays null.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.PingLunInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PingLunInfoResponse extends ResponseMessage {

	public List<PingLunInfo> comments;

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {
		if (body != null && body.containsKey("commentinfo")) {
			Object infoObj = body.get("commentinfo");
			// The value is passed on as JSON text for BaseJson to map onto the typed list.
			String info = infoObj.toString();
			if (info != null) {
				comments = BaseJson.fromJson(new TypeToken<List<PingLunInfo>>() {
				}, info);
			}
		}
	}

}
