// Stand-in for Gson's Expose annotation as repackaged in the JPush SDK: marks a field that the
// Gson of GsonBuilder.a() reads and writes.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
}
