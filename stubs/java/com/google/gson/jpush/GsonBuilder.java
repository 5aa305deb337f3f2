// Stand-in for Gson's GsonBuilder as repackaged (and obfuscated) in the JPush SDK; hands on to the
// real com.google.gson.GsonBuilder. a() leaves out every field without this package's @Expose
// (excludeFieldsWithoutExposeAnnotation); b() makes the Gson (create).
package com.google.gson.jpush;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.jpush.annotations.Expose;

public class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder a() {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getAnnotation(Expose.class) == null;
            }

            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        return this;
    }

    public Gson b() {
        return new Gson(builder.create());
    }
}
