/*
 * Declares three lookups keyed by Kotlin reflection name types: a ClassId to a ClassDescriptor, an
 * FqName to an untyped Collection, and an FqName with a Name to a boolean.
 */
package app.scope;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ClassResolver {
    ClassDescriptor resolveClass(ClassId classId);

    Collection getSupertypes(FqName packageName);

    boolean isSubclassOf(FqName packageName, Name name);
}
