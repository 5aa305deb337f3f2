/*
 * Parses the "collectionList" entry of a response body into a list of CollectionInfo. It overrides
 * ResponseMessage.parseBody and passes the entry's string form to BaseJson with a TypeToken.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.CollectionInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CollectionInfoResponse extends ResponseMessage {
    public List<CollectionInfo> collectionList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        // A missing key leaves collectionList unassigned rather than empty.
        if (object != null && object.containsKey("collectionList")) {
            String infoStr = object.get("collectionList").toString();
            if (infoStr != null) {
                collectionList = BaseJson.fromJson(new TypeToken<List<CollectionInfo>>() {}, infoStr);
            }
        }
    }
}
