/*
 * Parses the "teacherList" entry of a response body into a list of FacultyInfo. BaseJson does the
 * conversion with a TypeToken for the generic list.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.FacultyInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FacultyListResponse extends ResponseMessage {

    public List<FacultyInfo> facultyList;

    @Override
    protected final void parseBody(JSONObject object) throws ParseException {

        if(object !=null && object.containsKey("teacherList")){
            String jsonstr = object.get("teacherList").toString();
            // Empty text skips parsing, so facultyList stays null instead of holding an empty
            // list.
            if(!TextUtils.isEmpty(jsonstr)){
                facultyList = BaseJson.fromJson(new TypeToken<List<FacultyInfo>>(){},jsonstr);
            }
        }
    }
}
