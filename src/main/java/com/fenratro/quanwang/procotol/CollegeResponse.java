/*
 * Parses the "info" entry into a list of CollegeInfo and keeps the first element as collegeInfo.
 * BaseJson performs the typed conversion.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.CollegeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CollegeResponse extends ResponseMessage {
    public CollegeInfo collegeInfo;
    private List<CollegeInfo> collegeInfoList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("info")) {
            String infoStr = object.get("info").toString();
            if (infoStr != null) {
                collegeInfoList = BaseJson.fromJson(new TypeToken<List<CollegeInfo>>() {}, infoStr);
            }
        }
        // This check runs after the key check, so collegeInfo is set only when a non-empty list
        // was parsed. The first element, index 0, is the one exposed.
        if (collegeInfoList != null && collegeInfoList.size() > 0) {
            collegeInfo = collegeInfoList.get(0);
        }
    }
}
