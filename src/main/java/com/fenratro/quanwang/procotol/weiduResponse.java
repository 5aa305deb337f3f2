/*
 * Parses the info entry of the response into the private reads list and exposes only its first
 * element through the public read field.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.readInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//围读
public class weiduResponse extends ResponseMessage {
	  public readInfo read;
	  private List<readInfo> reads;
	  
	  @Override
	  protected final void parseBody(JSONObject messageObject)
	    throws ParseException
	  {
	    if ((messageObject != null) && (messageObject.containsKey("info")))
	    {
	      String readjson = messageObject.get("info").toString();
	      if (readjson != null)
	      {
	        reads = ((List)BaseJson.fromJson(new TypeToken<List<readInfo>>()
	        {


	        }, readjson));
	        // read is assigned only when at least one item was parsed; an empty list leaves it at
	        // its previous value, null on a new object.
	        if ((reads != null) && (reads.size() > 0)) {
	          read = ((readInfo)reads.get(0));
	        }
	      }
	      
	   
	    }

	}

}
