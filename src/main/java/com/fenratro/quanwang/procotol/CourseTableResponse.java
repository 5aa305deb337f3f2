/*
 * Parses the "courseInfo" entry into a list of CourseTable and exposes only its first element as
 * courseTable. The full list is kept privately.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.CourseTable;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CourseTableResponse extends ResponseMessage {
    public CourseTable courseTable;
    private List<CourseTable> courseTableList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("courseInfo")) {
            String infoStr = object.get("courseInfo").toString();
            if (infoStr != null) {
                courseTableList = BaseJson.fromJson(new TypeToken<List<CourseTable>>() {}, infoStr);
                // Null or empty results leave courseTable unset. Otherwise index 0 is chosen and
                // any further tables are not exposed.
                if (courseTableList != null && courseTableList.size() > 0) {
                    courseTable = courseTableList.get(0);
                }
            }
        }
    }
}
