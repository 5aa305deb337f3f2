/*
 * Reads the enrolment list under the "userinfo" key of a reply body into YiBaoMingInfo items, once
 * ResponseMessage has accepted the status.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//已报名
public class YIBaoMingInfoResponse extends ResponseMessage {
	public List<YiBaoMingInfo> enrollments;
	public YIBaoMingInfoResponse() {
	}
	@Override
	protected final void parseBody(JSONObject body) throws ParseException {
		// The key is the all-lowercase "userinfo", unlike the "userInfo" key that UserInfoResponse
		// reads. A missing key leaves enrollments null.
		if (body != null && body.containsKey("userinfo")) {
			Object userinfoObj = body.get("userinfo");
			String userinfo = userinfoObj.toString();
			if (userinfo != null) {
				enrollments = BaseJson.fromJson(new TypeToken<List<YiBaoMingInfo>>() {
				}, userinfo);
			}
		}

	}
}
