/*
 * Reads the order list from a reply body, once ResponseMessage has accepted the status. It takes
 * the list from "orderList" when that key exists and otherwise from "info".
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.orderInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class OrderInfoResponse extends ResponseMessage {

	public List<orderInfo> orders;


	public OrderInfoResponse() {
	}

	@Override
	protected final void parseBody(JSONObject body) throws ParseException {

		// Because of the else branch, "info" is ignored whenever "orderList" is present, even if
		// "orderList" holds no orders.
		if(body != null && body.containsKey("orderList")){
		Object infoObj = body.get("orderList");
		String info = infoObj.toString() ;
		if (info != null) {
			orders = BaseJson.fromJson(new TypeToken<List<orderInfo>>() {
			}, info);
		}
		} else if (body != null && body.containsKey("info")) {
			Object infoObj = body.get("info");
			String info = infoObj.toString();
			if (info != null) {
				orders = BaseJson.fromJson(new TypeToken<List<orderInfo>>() {
				}, info);
			}
		}

	}

}
