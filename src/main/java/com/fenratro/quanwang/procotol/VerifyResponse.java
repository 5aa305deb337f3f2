/*
 * Reads the "info" array of a verification reply into a private list whose first entry becomes
 * verInfo, once ResponseMessage has accepted the status.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.VerInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class VerifyResponse extends ResponseMessage {
    public VerInfo verInfo;

    private List<VerInfo> verInfoList;

    @Override
    protected final void parseBody(JSONObject body) throws ParseException {
        if (body != null && body.containsKey("info")) {
            Object itemObj = body.get("info");
            String item = itemObj.toString();
            if (item != null) {
                verInfoList = BaseJson.fromJson(new TypeToken<List<VerInfo>>() {
                }, item);
                // Later entries are dropped. With no entries, verInfo stays null, so callers must
                // check it before use.
                if (verInfoList != null && verInfoList.size() > 0) {
                    verInfo = verInfoList.get(0);
                }
            }

        }

    }
}
