/*
 * Reads the "userInfo" array of a reply body, once ResponseMessage has accepted the status, and
 * exposes only its first entry as userInfo while keeping the full list private.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.UserInfoMesseg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class UserInfoResponse extends ResponseMessage {

	private List<UserInfoMesseg> userInfoList;

	public UserInfoMesseg userInfo;

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {
		if(body!=null&&body.containsKey("userInfo")){

			Object infoObj = body.get("userInfo");
			String info = infoObj.toString();
			if(info!=null){
				userInfoList = BaseJson.fromJson(new TypeToken<List<UserInfoMesseg>>() {}, info);
				// An empty list leaves userInfo null, the same as a missing key.
				if(userInfoList!=null&&userInfoList.size()>0)
					userInfo=userInfoList.get(0);
			}
		}		
	}
}
