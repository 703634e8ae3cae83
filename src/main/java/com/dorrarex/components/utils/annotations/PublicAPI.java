package com.dorrarex.components.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that the SDK exposes to its clients; the shrinker keeps it under its
 * own name.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PublicAPI {
}
