/*
 * Parses a detail response carrying two independent lists: goodsPhotoList becomes photos and
 * goodsList becomes goodsList. Each key is checked and parsed on its own, so one may be missing or
 * empty while the other is still filled.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.xianzhixiangqingImgList;
import com.fenratro.quanwang.bean.xianzhixiangqingmessageList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//限制公享详情列表
public class xianzhixiangqingListResponse extends ResponseMessage {
	
	 public List<xianzhixiangqingImgList> photos;
	 public List<xianzhixiangqingmessageList> goodsList;
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		String photosjson;
		
		// When the key is missing or its text is empty, this block is skipped and photos keeps its
		// earlier value.
		if ((messageObject != null) && (messageObject.containsKey("goodsPhotoList")))
	    {
			photosjson = messageObject.get("goodsPhotoList").toString();
	      if (!TextUtils.isEmpty(photosjson)){
	         photos = ((List)BaseJson.fromJson(new TypeToken<List<xianzhixiangqingImgList>>()
	        {


	        }, photosjson));
	      }
	    }
		String goodslistsjson;
		// The null check is repeated because this block runs whether or not the photo block above
		// did.
		if ((messageObject != null) && (messageObject.containsKey("goodsList")))
	    {
			goodslistsjson = messageObject.get("goodsList").toString();
	      if (!TextUtils.isEmpty(goodslistsjson)) {
	    	  goodsList = ((List)BaseJson.fromJson(new TypeToken<List<xianzhixiangqingmessageList>>()
	        {


	        }, goodslistsjson));
	      }
	    }

	}

}
