/*
 * Parses the "cityInfo" entry of a response body into a list of CityInfo. BaseJson does the
 * conversion, using a TypeToken so the generic element type survives.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.CityInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CityInfoResponse extends ResponseMessage {
    public List<CityInfo> cityList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        // When the key is missing, cityList is not assigned.
        if (object != null && object.containsKey("cityInfo")) {
            String infoStr = object.get("cityInfo").toString();
            if (infoStr != null) {
                cityList = BaseJson.fromJson(new TypeToken<List<CityInfo>>() {}, infoStr);
            }
        }
    }
}
