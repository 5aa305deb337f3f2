/*
 * Parses the "courseList" entry of a response body into a list of ScheduleInfo for the course
 * table. It overrides ResponseMessage.parseBody and uses BaseJson with a TypeToken.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.ScheduleInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 课表预约返回实体返回类
 *
 */
public class CoursePredictionResponse extends ResponseMessage {

    public List<ScheduleInfo> scheduleList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
    //课程表list
        if (object != null && object.containsKey("courseList")) {

            String jsonstr=object.get("courseList").toString();

            // An empty string form skips parsing, so scheduleList stays null rather than becoming
            // an empty list.
            if(!TextUtils.isEmpty(jsonstr)){
                scheduleList=BaseJson.fromJson(new TypeToken<List<ScheduleInfo>>(){},jsonstr);
            }

        }

    }
}
