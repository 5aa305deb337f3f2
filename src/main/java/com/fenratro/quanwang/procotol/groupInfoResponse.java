/*
 * Reads a group response body: the info entry is deserialized into the groups list, and its first
 * element is also exposed as group for callers that need a single group.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.groupInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//群组
public class groupInfoResponse extends ResponseMessage {

	public groupInfo group;
	public List<groupInfo> groups;
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		// 4群组信息
		if (messageObject != null && messageObject.containsKey("info")) {
			String groupjson = messageObject.get("info").toString();
			if (groupjson != null) {
				// 解析 json
				groups = BaseJson.fromJson(
						new TypeToken<List<groupInfo>>() {
						}, groupjson);
				// group is set only for a non-empty list; an empty or null result leaves it at its
				// previous value, which is null on a fresh object.
				if (groups != null&&groups.size()>0) {
					group = groups.get(0);
				}
			}
			
		}
	

	}

}
