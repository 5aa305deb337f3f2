/*
 * Reads a profile reply body into three parts: the profile entries and the first of them, the
 * user's dynamic posts, and the current user's card taken from the first entry of "currUserInfo".
 * The three keys are read independently, so any of them can be missing without affecting the
 * others. Fields for absent keys stay null.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PersonalDetailInfoResponse extends ResponseMessage {

	public List<PersonalDetailInfo> infoList;
	public PersonalDetailInfo info;
	public List<DynamicInfo> dynamics;
	public PersonalDetailInfo currentUser;

	private List<PersonalDetailInfo> currUserInfoList;


	public PersonalDetailInfoResponse() {
	}

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {

		if (body != null && body.containsKey("info")) {
			Object infoObj = body.get("info");
			String info = infoObj.toString();
			if (info != null) {
				infoList = BaseJson.fromJson(new TypeToken<List<PersonalDetailInfo>>() {
				}, info);
                // Only the first profile is exposed as info. An empty list leaves info null while
                // infoList is an empty list.
                if(infoList!=null&&infoList.size()>0)
                	 this.info=infoList.get(0);

			}
		}
		if (body != null && body.containsKey("dynamic")) {
			Object dynamicObj = body.get("dynamic");
			String dynamic = dynamicObj.toString();
			if (dynamic != null) {
				dynamics = BaseJson.fromJson(new TypeToken<List<DynamicInfo>>() {
				}, dynamic);
			}
		}
		if (body != null && body.containsKey("currUserInfo")) {
			Object currUserObj = body.get("currUserInfo");
			String userInfo = currUserObj.toString();
			if (userInfo != null) {
				currUserInfoList = BaseJson.fromJson(
						new TypeToken<List<PersonalDetailInfo>>() {
						}, userInfo);
                // currUserInfoList is private, so its first entry, if there is one, is the only
                // part of it callers can see.
                if(currUserInfoList!=null&&currUserInfoList.size()>0)
                	currentUser=currUserInfoList.get(0);
			}
		}
	}

}
