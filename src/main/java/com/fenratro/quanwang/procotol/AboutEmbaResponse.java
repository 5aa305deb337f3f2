/*
 * Parses the "qwinfo" entry of a response body into a list of EmbaInfo and also keeps the first
 * element. It overrides ResponseMessage.parseBody and hands the entry's string form to BaseJson
 * with a TypeToken for List<EmbaInfo>.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.EmbaInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AboutEmbaResponse extends ResponseMessage {
    public List<EmbaInfo> embaList;
    private EmbaInfo embaInfo;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("qwinfo")) {
            String infoStr = object.get("qwinfo").toString();
            if (infoStr != null) {
                embaList = BaseJson.fromJson(new TypeToken<List<EmbaInfo>>() {},infoStr);
            }
        }
        // This check sits outside the key check, so when "qwinfo" is absent or yields no list,
        // embaInfo is not set.
        if (embaList != null && embaList.size() > 0) {
            embaInfo = embaList.get(0);
        }
    }
}
