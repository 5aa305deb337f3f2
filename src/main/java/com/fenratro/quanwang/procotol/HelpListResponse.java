/*
 * Parses the "info" entry of a response body into a flat list of HelpReplyInfo through BaseJson.
 * Child replies are not split out into a tree here.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class HelpListResponse extends ResponseMessage {
    public List<HelpReplyInfo> helpReplyList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
    //帮助列表
        if (object != null && object.containsKey("info")) {

            String jsonstr=object.get("info").toString();

            // Empty text is skipped, which leaves helpReplyList null.
            if(!TextUtils.isEmpty(jsonstr)){
                helpReplyList=BaseJson.fromJson(new TypeToken<List<HelpReplyInfo>>(){},jsonstr);
            }

        }
    }
}
