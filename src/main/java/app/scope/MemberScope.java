package app.scope;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.f_2;

import naming.NameKey;

/**
 * Results are raw Collection, so element types are not checked at compile time.
 */
public interface MemberScope {
    Collection getConstructors(f_2 classDescriptor);

    Collection getFunctions(NameKey name, f_2 classDescriptor);

    Collection getProperties(f_2 classDescriptor);

    Collection getNestedClasses(f_2 classDescriptor);
}
