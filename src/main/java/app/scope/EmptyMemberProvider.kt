/*
 * Reports no constructors, functions, properties or nested classes for any class descriptor,
 * whatever its mode, so mode changes only isVisible. Mode 1 admits every deserialized function,
 * and any other mode hides functions annotated with PlatformNames.platformDependentName.
 */
package app.scope

import kotlin.reflect.jvm.internal.impl.name.Name as NameKey
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as f_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedSimpleFunctionDescriptor as n_2

/**
 * This scope yields the same contents for any related descriptor.
 */
class EmptyMemberProvider: VisibilityChecker, MemberScope {
    constructor(mode: Int) {
        this.mode = mode
    }

    @JvmField
    val mode: Int

    override fun getConstructors(classDescriptor: f_2): Collection<Any> = emptyList()

    override fun getFunctions(name: NameKey, classDescriptor: f_2): Collection<Any> = emptyList()

    override fun getProperties(classDescriptor: f_2): Collection<Any> = emptyList()

    override fun getNestedClasses(classDescriptor: f_2): Collection<Any> = emptyList()

    /**
     * Example: a function carrying that annotation is visible through INCLUDING (mode 1) but
     * hidden through EXCLUDING (mode 0).
     */
    override fun isVisible(classDescriptor: f_2, n: n_2): Boolean = when(mode) {
        1 -> true
        else -> !n.annotations.hasAnnotation(PlatformNames.platformDependentName)
    }

    /**
     * SUPERTYPES and DECLARED behave exactly like EXCLUDING, since only mode 1 is treated
     * differently.
     */
    companion object {

        @JvmField
        val EXCLUDING: EmptyMemberProvider = EmptyMemberProvider(0)
        @JvmField
        val INCLUDING: EmptyMemberProvider = EmptyMemberProvider(1)
        @JvmField
        val SUPERTYPES: EmptyMemberProvider = EmptyMemberProvider(2)
        @JvmField
        val DECLARED: EmptyMemberProvider = EmptyMemberProvider(3)
    }
}
