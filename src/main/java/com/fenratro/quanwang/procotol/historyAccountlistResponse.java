/*
 * Parses an account history response: the info entry is deserialized into historyAccounts, and the
 * first record is also held in historyAccount.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.historyaccountInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class historyAccountlistResponse extends ResponseMessage{

	
	public List<historyaccountInfo> historyAccounts;
	private historyaccountInfo historyAccount;
	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		// 4返回历史明细
		if (messageObject != null && messageObject.containsKey("info")) {
			String jsonarry = messageObject.get("info").toString();
			if (jsonarry != null) {
				// 解析 json
				historyAccounts = BaseJson.fromJson(new TypeToken<List<historyaccountInfo>>() {
				}, jsonarry);
				// historyAccount changes only when the parsed list has at least one record; with
				// an empty or null list it keeps its earlier value.
				if (historyAccounts != null&&historyAccounts.size()>0) {
					historyAccount = historyAccounts.get(0);
				}
			}

		}
	}

	

}
