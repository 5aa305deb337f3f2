/*
 * Reads the "goodsList" array of a reply body into a list of MyfabuList items, once
 * ResponseMessage has accepted the status.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.MyfabuList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class MyfabuListResponse extends ResponseMessage
{

	public List<MyfabuList> goodsList;

	public MyfabuListResponse()
	{
	}

	@Override
	protected final void parseBody(JSONObject body) throws ParseException
	{
		if (body != null && body.containsKey("goodsList"))
		{
			Object infoObj = body.get("goodsList");
			String info = infoObj.toString();
			// TextUtils.isEmpty is true for an empty string, so an empty value leaves goodsList
			// null rather than an empty list.
			if (!TextUtils.isEmpty(info))
			{
				goodsList = BaseJson.fromJson(new TypeToken<List<MyfabuList>>()
				{
				}, info);
			}
		}
	}

}
