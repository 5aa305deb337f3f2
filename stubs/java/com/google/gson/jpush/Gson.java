// Stand-in for Gson as repackaged in the JPush SDK; hands on to the real com.google.gson.Gson.
package com.google.gson.jpush;

public class Gson {
    private final com.google.gson.Gson gson;

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
