/*
 * Parses the trading list response: the info entry is deserialized into goodsList, and its first
 * element, when one exists, is held in firstGoods.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.mygoodsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//我的交易
public class mygoodslistResponse extends ResponseMessage {

	public List<mygoodsInfo> goodsList;
	  private mygoodsInfo firstGoods;
	  
	  @Override
	  protected final void parseBody(JSONObject jsonObject)
	    throws ParseException
	  {
	    if ((jsonObject != null) && (jsonObject.containsKey("info")))
	    {
	      String tradinglistjson = jsonObject.get("info").toString();
	      if (tradinglistjson != null)
	      {
	        // The anonymous TypeToken subclass carries List<mygoodsInfo> as the target type for
	        // the parser; the raw List cast adds no element checking of its own.
	        goodsList = ((List)BaseJson.fromJson(new TypeToken<List<mygoodsInfo>>()
	        {


	        }, tradinglistjson));
	        if ((goodsList != null) && (goodsList.size() > 0)) {
	          firstGoods = ((mygoodsInfo)goodsList.get(0));
	        }
	      }
	      
	 
	    }

	}

}
