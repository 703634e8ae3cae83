/*
 * Declares four queries that each take a ClassDescriptor and return an untyped Collection;
 * getFunctions also narrows by a Name.
 */
package app.scope;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface MemberScope {
    Collection getConstructors(ClassDescriptor classDescriptor);

    Collection getFunctions(Name name, ClassDescriptor classDescriptor);

    Collection getProperties(ClassDescriptor classDescriptor);

    Collection getNestedClasses(ClassDescriptor classDescriptor);
}
