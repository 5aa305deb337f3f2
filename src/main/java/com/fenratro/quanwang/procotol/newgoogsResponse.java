/*
 * Parses a shopping cart response: the shoppingcarlist entry is deserialized into shoppingCarList,
 * and the first cart item is held in shoppingCar.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//现在购物
public class newgoogsResponse extends ResponseMessage {

	 
	  public List<tegongxiangqingmessageList> shoppingCarList;
	  private tegongxiangqingmessageList shoppingCar;
	  
	  @Override
	  protected final void parseBody(JSONObject jsonObject)
	    throws ParseException
	  {
	    if ((jsonObject != null) && (jsonObject.containsKey("shoppingcarlist")))
	    {
	      String shoppingcarlistjson = jsonObject.get("shoppingcarlist").toString();
	      if (shoppingcarlistjson != null)
	      {
	    	  shoppingCarList = ((List)BaseJson.fromJson(new TypeToken<List<tegongxiangqingmessageList>>() {}, shoppingcarlistjson));
	      }
	      
	 
	    }
	    // This check sits outside the key test, so even when shoppingcarlist is absent it reads
	    // whatever shoppingCarList already holds, null on a new object, and then skips.
	    if ((shoppingCarList != null) && (shoppingCarList.size() > 0)) {
	    	shoppingCar = shoppingCarList.get(0);
	    }
		}

}
