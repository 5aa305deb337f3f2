/*
 * Reads the body of a login reply into the user's details, a module list and a logo address, once
 * ResponseMessage has accepted the status. Each of the keys "info", "modular" and "logourl" is
 * read only when present. The first entry of the user list becomes personalDetail.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class LoginResponse extends ResponseMessage {
	// 用户信息列表
	private List<PersonalDetailInfo> personalDetails;
	// 模块列表
	public List<xuexiInfo> modules;
	// Logo地址
	public String logoUrl;
	// 用户信息
	public PersonalDetailInfo personalDetail;

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {
		if (body != null && body.containsKey("info")) {
			Object object = body.get("info");
			// The value is turned back into JSON text so that BaseJson can map it onto the typed
			// list.
			String info = object.toString();
			if (info != null) {
				personalDetails = BaseJson
						.fromJson(new TypeToken<List<PersonalDetailInfo>>() {
						}, info);
			}
		}
		if (body != null && body.containsKey("modular")) {
			Object object = body.get("modular");
			String model = object.toString();
			if (model != null) {
				modules = BaseJson.fromJson(new TypeToken<List<xuexiInfo>>() {
				}, model);
			}
		}
		if (body != null && body.containsKey("logourl")) {
			Object object = body.get("logourl");
			logoUrl = object.toString();
		}
		// Only the first user entry is kept. An absent or empty list leaves personalDetail unset.
		if (personalDetails != null && personalDetails.size() > 0) {
			personalDetail = personalDetails.get(0);
		}
	}
}
