// Stand-in for xUtils 2's com.lidroid.xutils.db.converter.ColumnConverterFactory: the converters
// registered for field types that DbUtils does not store by itself.
package com.lidroid.xutils.db.converter;

import java.util.concurrent.ConcurrentHashMap;

public class ColumnConverterFactory {

    private static final ConcurrentHashMap<Class<?>, ColumnConverter<?>> converters =
            new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
        converters.put(columnType, converter);
    }

    /** The converter registered for the type, or null. */
    public static ColumnConverter<?> getColumnConverter(Class<?> columnType) {
        return converters.get(columnType);
    }
}
