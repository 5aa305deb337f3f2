/*
 * Parses a special-offer goods response: the goodsList entry is deserialized into commentList as
 * Tegongpinglun items, and nothing else in the body is read.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.Tegongpinglun;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class tegongListResponse extends ResponseMessage {
	
	 public List<Tegongpinglun> commentList;
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		String goodstjson;
		if ((messageObject != null) && (messageObject.containsKey("goodsList")))
	    {
	      goodstjson = messageObject.get("goodsList").toString();
	      // TextUtils.isEmpty rejects null and zero-length text, so such an entry leaves
	      // commentList unchanged instead of being parsed.
	      if (!TextUtils.isEmpty(goodstjson)) {
	        commentList = ((List)BaseJson.fromJson(new TypeToken<List<Tegongpinglun>>()
	        {


	        }, goodstjson));
	      }
	    }

	}

}
