/*
 * Declares one boolean test over a ClassDescriptor and a deserialized simple function descriptor,
 * with implementations supplying the rule.
 */
package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedSimpleFunctionDescriptor;

public interface VisibilityChecker {
    boolean isVisible(ClassDescriptor thisDescriptor, DeserializedSimpleFunctionDescriptor what);
}
