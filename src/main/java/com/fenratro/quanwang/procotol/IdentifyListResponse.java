/*
 * Parses the "verificationList" entry of a response body into a list of IdentifyInfo. It overrides
 * ResponseMessage.parseBody and hands the string form to BaseJson with a TypeToken.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.IdentifyInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class IdentifyListResponse extends ResponseMessage {

    public List<IdentifyInfo> identifyList;

    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        //申请列表 
        if (object != null&&object.containsKey("verificationList")){
        	// When the key is absent, identifyList is never assigned and stays null.
        	String infoStr=object.get("verificationList").toString();
        	if(infoStr!=null){
            //识别对象为list
        		identifyList =BaseJson.fromJson(new TypeToken<List<IdentifyInfo>>(){},infoStr);
        	}
        }
    }
}
