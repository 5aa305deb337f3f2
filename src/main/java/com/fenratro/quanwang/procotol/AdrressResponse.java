/*
 * Parses the "defaultaddress" entry of a response body into a list of AddressInfo through
 * BaseJson. If the key is absent or its string form is empty, defaultAddresses is left unset.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.AddressInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AdrressResponse extends ResponseMessage {
    public List<AddressInfo> defaultAddresses;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("defaultaddress")) {
            String jsonstr=object.get("defaultaddress").toString();
            // TextUtils.isEmpty guards the parse, so an empty value never reaches BaseJson.
            if(!TextUtils.isEmpty(jsonstr)){
                defaultAddresses=BaseJson.fromJson(new TypeToken<List<AddressInfo>>(){},jsonstr);
            }
        }
    }
}
