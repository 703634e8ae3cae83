/*
 * Reports no constructors, functions, properties or nested classes for any class, while deciding
 * function visibility from an integer mode. The shared instances differ only by mode: mode 1
 * admits every function, and every other mode hides functions that carry the platform-dependent
 * annotation.
 */
package app.scope

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedSimpleFunctionDescriptor

/**
 * This scope yields the same contents for any related descriptor.
 */
class EmptyMemberProvider: VisibilityChecker, MemberScope {
    constructor(mode: Int) {
        this.mode = mode
    }

    @JvmField
    val mode: Int

    override fun getConstructors(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun getProperties(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    /**
     * Mode 1 returns true without reading annotations; modes 0, 2 and 3, and any other value, take
     * the else branch and so filter identically.
     */
    override fun isVisible(classDescriptor: ClassDescriptor, n: DeserializedSimpleFunctionDescriptor): Boolean = when(mode) {
        1 -> true
        else -> !n.annotations.hasAnnotation(PlatformNames.platformDependentName)
    }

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
