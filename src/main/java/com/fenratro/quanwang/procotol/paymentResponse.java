/*
 * Parses a payment response: the info entry is deserialized into the private payments list, and
 * only its first element is exposed through the public payment field.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.payInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//支付 
public class paymentResponse extends ResponseMessage {
	
	 public payInfo payment;
	  private List<payInfo> payments;
	  @Override
	  protected final void parseBody(JSONObject messageObject)
	    throws ParseException
	  {
	    if ((messageObject != null) && (messageObject.containsKey("info")))
	    {
	      String orderjson = messageObject.get("info").toString();
	      // Zero-length text is skipped here, so payment keeps its earlier value, null on a new
	      // object, unless at least one record is parsed.
	      if ((orderjson != null) && (orderjson.length() > 0)) {
	        payments = ((List)BaseJson.fromJson(new TypeToken<List<payInfo>>()
	        {


	        }, orderjson));
	        if ((payments != null) && (payments.size() > 0)) {
	          payment = ((payInfo)payments.get(0));
	        }
	      }
	    
	    }

	}

}
