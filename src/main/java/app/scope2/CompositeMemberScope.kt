/*
 * Merges lookups over a list of member scopes by forwarding each call to every delegate. The add
 * methods push entries into one caller-owned result list, so delegates append in list order and
 * nothing already in the list is removed. The name methods build a fresh list per call and
 * concatenate each delegate's names. Every forwarded call casts the delegate to
 * CompositeMemberScope, so lookups recurse through nested composites.
 */
package app.scope2

import kotlin.reflect.jvm.internal.impl.name.Name

public class CompositeMemberScope(inner: List<MemberScope>) : MemberScope {
    /**
     * Holds the constructor list itself, not a copy, so forwarding follows that list's order, and
     * changes made to a mutable list by its owner change what later calls visit.
     */
    public val delegates: List<MemberScope> = inner

    // Every delegate is itself a composite; each call is forwarded to all of them in order.
    public fun addContributedDescriptors(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor,
        result: ArrayList<Any?>
    ) {
        // With an empty delegates list this returns at once and leaves result untouched; a
        // delegate that is not a CompositeMemberScope makes the cast throw ClassCastException
        // before any later delegate is asked, as in every method here.
        for (scope in delegates) {
            (scope as CompositeMemberScope).addContributedDescriptors(context, thisDescriptor, result)
        }
    }

    public fun addContributedFunctions(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor,
        name: Name,
        result: ArrayList<Any?>
    ) {
        for (scope in delegates) {
            (scope as CompositeMemberScope).addContributedFunctions(context, thisDescriptor, name, result)
        }
    }

    /**
     * Unlike its siblings this accepts any MutableList rather than an ArrayList; name goes
     * unchanged to each delegate.
     */
    public fun addContributedVariables(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor,
        name: Name,
        result: MutableList<Any?>
    ) {
        for (scope in delegates) {
            (scope as CompositeMemberScope).addContributedVariables(context, thisDescriptor, name, result)
        }
    }

    public fun addContributedClassifiers(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor,
        name: Name,
        result: ArrayList<Any?>
    ) {
        for (scope in delegates) {
            (scope as CompositeMemberScope).addContributedClassifiers(context, thisDescriptor, name, result)
        }
    }

    public fun getFunctionNames(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
    ): ArrayList<Any?> {
        // A new list on each call, so the caller owns what is returned; with delegates returning
        // [a, b] and [b] the result is [a, b, b], because addAll keeps duplicates.
        val result = ArrayList<Any?>()
        for (scope in delegates) {
            result.addAll((scope as CompositeMemberScope).getFunctionNames(context, thisDescriptor))
        }
        return result
    }

    public fun getVariableNames(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
    ): ArrayList<Any?> {
        // Same concatenation as getFunctionNames: delegate order is kept and duplicates stay.
        val result = ArrayList<Any?>()
        for (scope in delegates) {
            result.addAll((scope as CompositeMemberScope).getVariableNames(context, thisDescriptor))
        }
        return result
    }

    public fun getClassifierNames(
        context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
        thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
    ): ArrayList<Any?> {
        // Classifier names are gathered the same way, so an empty delegates list yields an empty
        // list rather than null.
        val result = ArrayList<Any?>()
        for (scope in delegates) {
            result.addAll((scope as CompositeMemberScope).getClassifierNames(context, thisDescriptor))
        }
        return result
    }
}
