// Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.ViewInject: marks a field that
// ViewUtils.inject fills with the view of the given id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int value();
}
