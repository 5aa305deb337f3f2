/*
 * Parses an online payment response: the goodsInfo entry is deserialized into goodsInfos as
 * zaixianzhifumessageList items, and no other key is read.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.zaixianzhifumessageList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class zaixianzhifuResponse extends ResponseMessage {

    public List<zaixianzhifumessageList> goodsInfos;


    @Override
    protected final void parseBody(JSONObject messageObject) throws ParseException {
        if (messageObject != null && messageObject.containsKey("goodsInfo")) {
            String goodsInfoAdapter=messageObject.get("goodsInfo").toString();
            // TextUtils.isEmpty is true for null or zero-length text, so such an entry leaves
            // goodsInfos at its earlier value, null on a new object.
            if(!TextUtils.isEmpty(goodsInfoAdapter)){
                goodsInfos=BaseJson.fromJson(new TypeToken<List<zaixianzhifumessageList>>(){},goodsInfoAdapter);
            }
        }
    }
}
