/*
 * Reads the joined-groups response: the info entry becomes the public groupusers list, and the
 * first entry is kept in the private groupuser field.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.groupuserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//群组
public class groupuserResponse extends ResponseMessage {

	public List<groupuserInfo> groupusers;
	private groupuserInfo groupuser;
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		// 4加入的群
		if (messageObject != null && messageObject.containsKey("info")) {
			// If info is present but maps to null, calling toString here throws
			// NullPointerException before any list is built.
			String groupjson = messageObject.get("info").toString();
			if (groupjson != null) {
				// 解析 json
				groupusers = BaseJson.fromJson(
						new TypeToken<List<groupuserInfo>>() {
						}, groupjson);
				if (groupusers != null&&groupusers.size()>0) {
					groupuser = groupusers.get(0);
				}
			}
			
		}
	

	}

}
