// Stand-in for BaseJson, a vendor addition to json-simple (absent from json-simple 1.1.1) whose
// one method turns JSON text into the type of a Gson TypeToken.
package org.json.simple;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class BaseJson {

    private BaseJson() {
    }

    /** Gson's exceptions reach the caller. */
    public static <T> T fromJson(TypeToken<T> type, String json) {
        return new Gson().fromJson(json, type.getType());
    }
}
