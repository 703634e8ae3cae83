package com.dorrarex.components.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that is reached by name (from native code, reflection or JSON), so the
 * shrinker keeps its name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NotObfuscated {
}
