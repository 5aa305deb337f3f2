/*
 * Builds a two-level reply tree from an org.json object. Each element of the "info" array becomes
 * a HelpReplyInfo, and its optional "zinfo" array becomes that reply's child list through
 * setNodeResults. Unlike the other responses here, it does not extend ResponseMessage and uses
 * org.json rather than json-simple, so callers must call parseReplies directly. subReplies is
 * scratch state shared by the two methods: parseSubReplies replaces it with a fresh list, and
 * parseReplies attaches it at once, so each reply gets its own child list.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.HelpReplyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpReplyResponse {
    public int replyCount = 0;
    public String userId;
    public String userName;
    public String contents;
    public String createTime;
    public List<HelpReplyInfo> helpReplies;
    private List<HelpReplyInfo> subReplies;

    /**
     * 解析帮助回复
     */
    public final void parseReplies(JSONObject object) throws JSONException {
        // getJSONArray throws JSONException when "info" is missing or is not an array, so the
        // whole parse fails rather than giving an empty list.
        JSONArray infoArr = object.getJSONArray("info");
        // helpReplies is replaced on every call, so a second parse discards the earlier results.
        helpReplies = new ArrayList<HelpReplyInfo>();
        for (int i = 0; i < infoArr.length(); i++) {
            HelpReplyInfo replyInfo = new HelpReplyInfo();
            JSONObject temp = infoArr.getJSONObject(i);
            // isNull is true both for an absent key and for a JSON null, so a reply without
            // children gets no node list at all.
            if(!temp.isNull("zinfo")){
                JSONArray subRepliesArray = temp.getJSONArray("zinfo");
                parseSubReplies(subRepliesArray);
                // subReplies was rebuilt by the call just above, so this reply receives only its
                // own children.
                replyInfo.setNodeResults(subReplies);
            }
            // Each field is copied only when present and non-null. Missing fields keep whatever
            // default HelpReplyInfo has.
            if (!temp.isNull("id")) {
                replyInfo.setId(temp.getString("id"));
            }

            if (!temp.isNull("userName")) {
                replyInfo.setUserName(temp.getString("userName"));
            }

            if (!temp.isNull("userId")) {
                replyInfo.setUserId(temp.getString("userId"));
            }

            if (!temp.isNull("usericon")) {
                replyInfo.setUsericon(temp.getString("usericon"));
            }

            if (!temp.isNull("contents")) {
                replyInfo.setContents(temp.getString("contents"));
            }

            if (!temp.isNull("parentId")) {
                replyInfo.setParentId(temp.getString("parentId"));
            }

            if (!temp.isNull("createTime")) {
                replyInfo.setCreateTime(temp.getString("createTime"));
            }

            if (!temp.isNull("iscurruser")) {
                replyInfo.setIscurruser(temp.getString("iscurruser"));
            }

            if (!temp.isNull("position")) {
                replyInfo.setPosition(temp.getString("position"));
            }

            if (!temp.isNull("companyName")) {
                replyInfo.setCompanyName(temp.getString("companyName"));
            }
            if (!temp.isNull("imgUrl")) {
                replyInfo.setImgUrl(temp.getString("imgUrl"));
            }
            // Replies are appended in array order, so helpReplies keeps the order of the "info"
            // array.
            helpReplies.add(replyInfo);
        }
    }

    /**
     * 解析帮助回复子节点数据
     */
    private void parseSubReplies(JSONArray array) throws JSONException {
        // A fresh list each time keeps earlier replies' child lists separate from this one.
        subReplies = new ArrayList<HelpReplyInfo>();
        for (int i = 0; i < array.length(); i++) {
            HelpReplyInfo replyInfo = new HelpReplyInfo();
            JSONObject temp = array.getJSONObject(i);
            if (!temp.isNull("id")) {
                replyInfo.setId(temp.getString("id"));
            }

            // Child replies also read the user being answered. Top-level fields such as position,
            // companyName and imgUrl are not read for children.
            if (!temp.isNull("beReplyUserId")) {
                replyInfo.setBeReplyUserId(temp.getString("beReplyUserId"));
            }

            if (!temp.isNull("beReplyUserName")) {
                replyInfo.setBeReplyUserName(temp.getString("beReplyUserName"));
            }

            if (!temp.isNull("userName")) {
                replyInfo.setUserName(temp.getString("userName"));
            }

            if (!temp.isNull("userId")) {
                replyInfo.setUserId(temp.getString("userId"));
            }

            if (!temp.isNull("usericon")) {
                replyInfo.setUsericon(temp.getString("usericon"));
            }

            if (!temp.isNull("contents")) {
                replyInfo.setContents(temp.getString("contents"));
            }

            if (!temp.isNull("parentId")) {
                replyInfo.setParentId(temp.getString("parentId"));
            }

            if (!temp.isNull("createTime")) {
                replyInfo.setCreateTime(temp.getString("createTime"));
            }

            if (!temp.isNull("iscurruser")) {
                replyInfo.setIscurruser(temp.getString("iscurruser"));
            }

            // Children keep their order within "zinfo".
            subReplies.add(replyInfo);
        }
    }
}
