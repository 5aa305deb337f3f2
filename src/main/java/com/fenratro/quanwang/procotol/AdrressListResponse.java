/*
 * Parses the "addressList" entry into a list of AddressInfo. It also keeps the last element as
 * latestAddress, so callers get both the full list and the final entry from one parse.
 */
package com.fenratro.quanwang.procotol;

import android.text.TextUtils;

import com.fenratro.quanwang.bean.AddressInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AdrressListResponse extends ResponseMessage {
    public List<AddressInfo> addressList;
    public AddressInfo latestAddress;
    @Override
    protected final void parseBody(JSONObject object) throws ParseException {
        if (object != null && object.containsKey("addressList")) {
            String jsonstr=object.get("addressList").toString();
            // An empty string form skips parsing, which leaves addressList null.
            if(!TextUtils.isEmpty(jsonstr)){
                addressList=BaseJson.fromJson(new TypeToken<List<AddressInfo>>(){},jsonstr);
            }
            if (addressList != null && addressList.size() > 0) {
                // The last index is taken. For four addresses that is index 3, not the first entry
                // as in the other responses.
                latestAddress = addressList.get(addressList.size() - 1);
            }
        }
    }
}
