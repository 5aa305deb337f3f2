// Stand-in for the JPush SDK's obfuscated protobuf class i: a(values, list) adds every value to
// the list of a repeated field.
package com.google.protobuf.jpush;

import java.util.Collection;

public class i {
    public static <T> void a(Iterable<T> values, Collection<? super T> list) {
        for (T value : values)
            list.add(value);
    }
}
