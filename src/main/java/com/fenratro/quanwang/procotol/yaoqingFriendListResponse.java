/*
 * Parses a friend list response: the info entry is deserialized into friends as friendlistInfo
 * items.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.friendlistInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class yaoqingFriendListResponse extends ResponseMessage{
	public List<friendlistInfo> friends;

	
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {

		// 4返回 好友列表
			if (messageObject != null && messageObject.containsKey("info")) {
				String friendsjson = messageObject.get("info").toString();
				// Only a missing info key leaves friends unchanged here; an empty array still has
				// non-null text and reaches the parser.
				if (friendsjson != null) {
					// 解析 json
					friends = BaseJson.fromJson(new TypeToken<List<friendlistInfo>>() {
					}, friendsjson);
				}
				
			}
		
		
}
}
