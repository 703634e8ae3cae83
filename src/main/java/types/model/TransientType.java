/*
 * Wraps a KotlinType as a receiver value. It passes null as the second constructor argument and
 * prints the type with a "{Transient} : " prefix.
 */
package types.model;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TransientType extends AbstractReceiverValue {

    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientType(KotlinType type) {
        super(type, null);
    }

}
