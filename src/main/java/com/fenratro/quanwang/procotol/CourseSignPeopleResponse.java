/*
 * Parses the "courseUsers" entry of a response body into a list of CourseSignPeopleInfo. The
 * conversion runs through BaseJson with a TypeToken for the list type.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.CourseSignPeopleInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CourseSignPeopleResponse extends ResponseMessage {
    public List<CourseSignPeopleInfo> signPeopleList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        object.toString();
        if (object != null && object.containsKey("courseUsers")) {
            // The entry's string form is what BaseJson parses. When the key is absent,
            // signPeopleList is left unassigned.
            String infoStr = object.get("courseUsers").toString();
            if (infoStr != null) {
                signPeopleList = BaseJson.fromJson(new TypeToken<List<CourseSignPeopleInfo>>() {}, infoStr);
            }
        }
    }
}
