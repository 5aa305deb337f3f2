/*
 * Parses the second-hand goods list response: the goodsList entry is deserialized into goodsList
 * as twolist items.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.twolist;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//二手商品列表
public class twolistResponse extends ResponseMessage {

	public List<twolist> goodsList;

	@Override
	protected final void parseBody(JSONObject messageObject)
			throws ParseException {

		String Restableunmsgjson;
		if ((messageObject != null)
				&& (messageObject.containsKey("goodsList"))) {

			Restableunmsgjson = messageObject.get("goodsList").toString();
			// TextUtils.isEmpty is true for null or zero-length text, and in that case goodsList
			// keeps its earlier value, null on a fresh object.
			if (!TextUtils.isEmpty(Restableunmsgjson)) {

				goodsList = BaseJson.fromJson(
						new TypeToken<List<twolist>>() {
						}, Restableunmsgjson);
			}

		}

	}

}
