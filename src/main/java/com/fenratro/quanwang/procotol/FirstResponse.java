/*
 * Parses the "noticeList" entry of the home response into a list of FirstActivityInfo. It
 * overrides ResponseMessage.parseBody and hands the entry's string form to BaseJson with a
 * TypeToken.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 首页接口返回参数
 *
 */
public class FirstResponse extends ResponseMessage {

    public List<FirstActivityInfo> noticeList;

    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        //首页活动
        if (object != null && object.containsKey("noticeList")) {
            String jsonstr=object.get("noticeList").toString();

            // If the key is absent or its string form is empty, noticeList is left null.
            if(!TextUtils.isEmpty(jsonstr)){
                noticeList=BaseJson.fromJson(new TypeToken<List<FirstActivityInfo>>(){},jsonstr);
            }

        }
    }
}
