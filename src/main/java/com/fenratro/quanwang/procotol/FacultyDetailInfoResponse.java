/*
 * Parses the "detailInfo" entry into a list of FacultyDetailInfo and exposes the first element as
 * facultyDetailInfo. It overrides ResponseMessage.parseBody and uses BaseJson with a TypeToken.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.FacultyDetailInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FacultyDetailInfoResponse extends ResponseMessage {
    public FacultyDetailInfo facultyDetailInfo;
    private List<FacultyDetailInfo> facultyDetailInfoList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("detailInfo")) {
            String infoStr = object.get("detailInfo").toString();
            if (infoStr != null) {
                facultyDetailInfoList = BaseJson.fromJson(new TypeToken<List<FacultyDetailInfo>>() {}, infoStr);
                // Only index 0 is exposed. An empty or null list leaves facultyDetailInfo unset,
                // so callers must null-check it before showing details.
                if (facultyDetailInfoList != null && facultyDetailInfoList.size() > 0) {
                    facultyDetailInfo = facultyDetailInfoList.get(0);
                }
            }
        }
    }
}
