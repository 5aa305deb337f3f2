// Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils: sets each @ViewInject field (of the class
// and its app superclasses) to the view found by its id in the activity or the given root view.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        injectFields(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        injectFields(handler, root);
    }

    private static void injectFields(Object handler, View root) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type);
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, root.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }
}
