/*
 * Runtime-retained annotation for fields, holding a name string that must be given, a required
 * flag that defaults to false, and an item class that defaults to Object.
 */
package com.dorrarex.components.dto.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)

public @interface Parameter {
    String value();

    boolean required() default false;

    Class itemType() default Object.class;
}
