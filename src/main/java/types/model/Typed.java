package types.model;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Single accessor exposing an object's KotlinType.
 */
public interface Typed {

    KotlinType getType();

}
