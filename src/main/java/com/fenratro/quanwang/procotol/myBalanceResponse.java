/*
 * Reads the balance entry of a balance response and keeps it as text in balance, without parsing
 * it into a number.
 */
package com.fenratro.quanwang.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//我的余额com.emba.quanwang.procotol.myBalanceResponse
public class myBalanceResponse extends ResponseMessage {

	 public String balance;
	
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		if (messageObject != null && messageObject.containsKey("balance")) {

			balance = messageObject.get("balance").toString();

		}
	}

}
