/*
 * Parses the "dataList" entry into a list of HotLineInfo and exposes its first element as
 * hotLineInfo. The whole list is kept privately, and BaseJson does the typed conversion.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.HotLineInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class HotLineResponse extends ResponseMessage {
    public HotLineInfo hotLineInfo;
    private List<HotLineInfo> hotLineInfoList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("dataList")) {
            String infoStr = object.get("dataList").toString();
            if (infoStr != null) {
                hotLineInfoList = BaseJson.fromJson(new TypeToken<List<HotLineInfo>>() {}, infoStr);
            }
            // This check is inside the key check, so hotLineInfo is set only when "dataList"
            // produced a non-empty list. For example, two entries give index 0.
            if (hotLineInfoList != null && hotLineInfoList.size() > 0) {
                hotLineInfo = hotLineInfoList.get(0);
            }
        }
    }
}
