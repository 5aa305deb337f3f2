/*
 * Parses the "activityList" entry of a response body into a list of HotEventsInfo. It overrides
 * ResponseMessage.parseBody and converts the entry's string form with BaseJson and a TypeToken.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.HotEventsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class HotEventsResponse extends ResponseMessage {
    public List<HotEventsInfo> hotEventsList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("activityList")) {

            String jsonstr=object.get("activityList").toString();
            // TextUtils.isEmpty stops an empty value from being parsed, so hotEventsList stays
            // null.
            if(!TextUtils.isEmpty(jsonstr)){
                hotEventsList=BaseJson.fromJson(new TypeToken<List<HotEventsInfo>>(){},jsonstr);
            }
        }
    }
}
