/*
 * Reads the "dataList" array of a reply body into a list of ProfessionalInfo items, once
 * ResponseMessage has accepted the status.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.ProfessionalInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ProfessionalResponse extends ResponseMessage
{

	public List<ProfessionalInfo> professionals;

	public ProfessionalResponse()
	{
	}

	@Override
	protected final void parseBody(JSONObject body) throws ParseException
	{
		if (body != null && body.containsKey("dataList"))
		{
			Object infoObj = body.get("dataList");
			String info = infoObj.toString();
			// An empty string value skips the mapping, so professionals stays null, just as it
			// does when the key is absent.
			if (!TextUtils.isEmpty(info))
			{
				professionals = BaseJson.fromJson(new TypeToken<List<ProfessionalInfo>>()
				{
				}, info);
			}
		}
	}

}
