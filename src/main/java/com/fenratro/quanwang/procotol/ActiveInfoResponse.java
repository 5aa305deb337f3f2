/*
 * Parses the "activeList" entry of a response body into a list of ActiveInfo through BaseJson. The
 * public activeInfo field exposes only the first element of that list.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.ActiveInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ActiveInfoResponse extends ResponseMessage {
    public ActiveInfo activeInfo;
    private List<ActiveInfo> activeInfoList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("activeList")) {
            String infoStr = object.get("activeList").toString();
            if (infoStr != null) {
                activeInfoList = BaseJson.fromJson(new TypeToken<List<ActiveInfo>>() {},infoStr);
                // A null or empty list leaves activeInfo unset. For a list of three activities,
                // only index 0 is kept.
                if (activeInfoList != null && activeInfoList.size() > 0) {
                    activeInfo = activeInfoList.get(0);
                }
            }
        }
    }
}
