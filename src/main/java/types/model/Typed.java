package types.model;

import kotlin.reflect.jvm.internal.impl.types.v_2;

/**
 * Single accessor exposing an object's v_2 type.
 */
public interface Typed {

    v_2 getType();

}
