/*
 * Parses a campus response: the campusInfo entry is deserialized into campusList as xiaoquInfo
 * items; without that key campusList is left unchanged.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.xiaoquInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//校区
public class xiaoquInfoResponse extends ResponseMessage{

	
	
	 public List<xiaoquInfo> campusList;
	 
	
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		// 校区
		if (messageObject != null && messageObject.containsKey("campusInfo")) {
			// A campusInfo key holding null makes toString throw NullPointerException rather than
			// leaving campusList empty.
			String groupjson = messageObject.get("campusInfo").toString();
			if (groupjson != null) {
				// 解析 json
				campusList = BaseJson.fromJson(
						new TypeToken<List<xiaoquInfo>>() {
						}, groupjson);
			}
			
		}
	

	}

}
