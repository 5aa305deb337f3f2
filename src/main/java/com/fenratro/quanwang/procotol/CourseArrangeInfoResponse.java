/*
 * Parses the "courseInfo" entry into a list of ScheduleInfo and publishes only its first element
 * as scheduleInfo. The list itself stays private, so callers see one schedule entry.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.ScheduleInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CourseArrangeInfoResponse extends ResponseMessage {
    public ScheduleInfo scheduleInfo;
    private List<ScheduleInfo> scheduleInfoList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("courseInfo")) {
            String infoStr = object.get("courseInfo").toString();
            if (infoStr != null) {
                scheduleInfoList = BaseJson.fromJson(new TypeToken<List<ScheduleInfo>>() {}, infoStr);
                // With a null or empty list, scheduleInfo stays unset. With several entries, only
                // index 0 is published and the rest are held in the private list.
                if (scheduleInfoList != null && scheduleInfoList.size() > 0) {
                    scheduleInfo = scheduleInfoList.get(0);
                }
            }
        }
    }
}
