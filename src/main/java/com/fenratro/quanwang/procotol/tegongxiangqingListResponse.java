/*
 * Parses a special-offer detail response with two independent parts: the goodsList entry becomes a
 * typed list through the JSON helper, and the seller entry is parsed by hand into a tegongInfo.
 * Either part may be absent without affecting the other, and toString reports both fields.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.tegongInfo;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

//特供商品列表
public class tegongxiangqingListResponse extends ResponseMessage {
	
	 public List<tegongxiangqingmessageList> goodsList;
	 public tegongInfo seller;
	 
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		String goodstjson;
		if ((messageObject != null) && (messageObject.containsKey("goodsList")))
	    {
	      goodstjson = messageObject.get("goodsList").toString();
	      if (!TextUtils.isEmpty(goodstjson)) {
	        goodsList = ((List)BaseJson.fromJson(new TypeToken<List<tegongxiangqingmessageList>>()
	        {
	        }, goodstjson));
	      }
	    }
		if (messageObject != null && messageObject.containsKey("seller")){
			String usersjson = messageObject.get("seller").toString();
			JSONParser parser = new JSONParser();
			// The seller text must itself be a JSON object; any other value makes this cast throw
			// ClassCastException.
			JSONObject userObj = (JSONObject) parser.parse(usersjson);
			  seller = new tegongInfo();
		   	  // id, usericon and username must all be present, since a missing key makes toString
		   	  // throw NullPointerException; id text such as 12 becomes 12, while 12.5 throws
		   	  // NumberFormatException.
		   	  seller.setId(Integer.parseInt(userObj.get("id").toString()));
		   	  seller.setUsericon(userObj.get("usericon").toString());
		   	  seller.setUsername(userObj.get("username").toString());
			
	   }

	}
	@Override
	public String toString() {
		return "tegongxiangqingListResponse{" +
				"Typesresults=" + goodsList + ", tegongInfo="
				+ seller + '}';
	}
	
	

}
