package app.scope;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.f_2;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Results are raw Collection, so element types are not checked at compile time.
 */
public interface MemberScope {
    Collection getConstructors(f_2 classDescriptor);

    Collection getFunctions(Name name, f_2 classDescriptor);

    Collection getProperties(f_2 classDescriptor);

    Collection getNestedClasses(f_2 classDescriptor);
}
