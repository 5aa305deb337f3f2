/*
 * Parses the "activityUsers" entry of a response body into a list of FriendInvitationInfo.
 * BaseJson converts the entry's string form using a TypeToken for the list type.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class InvitationResponse extends ResponseMessage {
    public List<FriendInvitationInfo> invitationList;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("activityUsers")) {
            // A missing "activityUsers" key leaves invitationList unassigned, so callers must
            // null-check it.
            String infoStr = object.get("activityUsers").toString();
            if (infoStr!=null){
                invitationList= BaseJson.fromJson(new TypeToken<List<FriendInvitationInfo>>(){},infoStr);
            }
        }
    }
}
