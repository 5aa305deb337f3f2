/*
 * Parses the "versionInfo" entry into a list of AppInfo and exposes only its first element as
 * appInfo. It overrides ResponseMessage.parseBody and converts the entry's string form with
 * BaseJson and a TypeToken.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.AppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AppInfoResponse extends ResponseMessage {
    public AppInfo appInfo;
    private List<AppInfo> appInfoList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("versionInfo")) {
            String infoStr = object.get("versionInfo").toString();
            if (infoStr != null) {
                appInfoList = BaseJson.fromJson(new TypeToken<List<AppInfo>>() {}, infoStr);
                // When the list is null or empty, appInfo stays unset, so callers must null-check
                // it.
                if (appInfoList != null && appInfoList.size() > 0) {
                    appInfo = appInfoList.get(0);
                }
            }
        }
    }
}
