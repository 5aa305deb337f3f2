/*
 * Parses the "courseList" entry into a list of CourseTable through BaseJson. It reads the same key
 * as the schedule response but into a different element type.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.CourseTable;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CourseSkipResponse extends ResponseMessage {

    public List<CourseTable> courseTableList;

    @Override
    protected final void parseBody(JSONObject object) throws ParseException {

        if(object !=null && object.containsKey("courseList")){
            String jsonstr = object.get("courseList").toString();
            // Empty text is not parsed, so courseTableList stays null in that case.
            if(!TextUtils.isEmpty(jsonstr)){
                courseTableList = BaseJson.fromJson(new TypeToken<List<CourseTable>>(){},jsonstr);
            }
        }
    }
}
