/*
 * Parses a share category response: the shareTpyeList entry is deserialized into shareTypes as
 * xianzhigongxiangTypesList items.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//限制商品分享分类
public class xianzhigongxiangListResponse extends ResponseMessage {
	
	 public List<xianzhigongxiangTypesList> shareTypes;
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		String shareTypesjson;
		// The key is matched exactly as spelled, shareTpyeList, so the server must send that name
		// for shareTypes to be filled.
		if ((messageObject != null) && (messageObject.containsKey("shareTpyeList")))
	    {
	      shareTypesjson = messageObject.get("shareTpyeList").toString();
	      // Null or zero-length text is skipped, leaving shareTypes unchanged.
	      if (!TextUtils.isEmpty(shareTypesjson)){
	        shareTypes = ((List)BaseJson.fromJson(new TypeToken<List<xianzhigongxiangTypesList>>()
	        {


	        }, shareTypesjson));
	      }
	    }

	}
}
