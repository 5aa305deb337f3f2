/*
 * Reads the "projectList" array of a reply body into a list of ProjectsInfo items, once
 * ResponseMessage has accepted the status.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.ProjectsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ProjectsInfoResponse extends ResponseMessage
{

	public List<ProjectsInfo> projects;

	public ProjectsInfoResponse()
	{
	}

	@Override
	protected final void parseBody(JSONObject body) throws ParseException
	{
		if (body != null && body.containsKey("projectList"))
		{
			Object infoObj = body.get("projectList");
			String info = infoObj.toString();
			// TextUtils.isEmpty is true for an empty string, which skips the mapping and leaves
			// projects null.
			if (!TextUtils.isEmpty(info))
			{
				projects = BaseJson.fromJson(new TypeToken<List<ProjectsInfo>>()
				{
				}, info);
			}
		}
	}

}
