/*
 * Reads an order detail response body: when it carries orderGoodList, that entry's text is
 * deserialized into the public orderGoods list; otherwise orderGoods keeps its earlier value.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.dingdanxiangqingInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class dingdanxiangqingInfoResponse extends ResponseMessage {

	public List<dingdanxiangqingInfo> orderGoods;

	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		// 4返回订单内容
		if (messageObject != null && messageObject.containsKey("orderGoodList")) {
			String groupjson = messageObject.get("orderGoodList").toString();
			if (groupjson != null) {
				// 解析 json
				orderGoods = BaseJson.fromJson(
						new TypeToken<List<dingdanxiangqingInfo>>() {
						}, groupjson);

			}

		}

	}
}
