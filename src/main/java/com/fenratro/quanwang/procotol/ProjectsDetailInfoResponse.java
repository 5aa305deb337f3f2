/*
 * Reads a project detail reply by mapping the "detailInfo" array to a private list and exposing
 * only its first entry as detailInfo, once ResponseMessage has accepted the status.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.ProjectsDetailInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ProjectsDetailInfoResponse extends ResponseMessage {

	public ProjectsDetailInfo detailInfo;

	private List<ProjectsDetailInfo> detailInfoList;

	 

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {

		if (body != null && body.containsKey("detailInfo")) {
			Object infoObj = body.get("detailInfo");
			String info = infoObj.toString();
			if (info != null) {
				detailInfoList = BaseJson.fromJson( 
						new TypeToken<List<ProjectsDetailInfo>>() {
						}, info);
				// With an empty or unmapped list, detailInfo stays null, so callers must handle a
				// missing detail.
				if (detailInfoList != null && detailInfoList.size() > 0)
					detailInfo = detailInfoList.get(0);
			}

		}
	}

}
