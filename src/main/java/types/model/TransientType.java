package types.model;

import E.H_2;

import kotlin.reflect.jvm.internal.impl.types.v_2;

/**
 * The type goes to the superclass constructor. toString prefixes it with "{Transient} : ".
 */
public final class TransientType extends H_2 {

    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientType(v_2 type) {
        super(type);
    }

}
