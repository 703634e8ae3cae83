/*
 * Searches descriptors visited through the DescriptorProcessor interface, with its behaviour fixed
 * by which constructor ran. In mode 0, accept applies the predicate and stores the match into a
 * shared ObjectRef. In mode 1, test applies the predicate and sets a shared one-element flag,
 * while accept does nothing.
 */
package app.descriptors

import app.collections.DescriptorProcessor
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

/**
 * The constructor picks the mode. Mode 0 keeps the first matching CallableMemberDescriptor, and mode 1 records whether
 * any descriptor matched.
 */
class DescriptorFinder : DescriptorProcessor {

    val mode: Int
    /**
     * An ObjectRef in mode 0 or a BooleanArray in mode 1, and each method casts it according to
     * mode.
     */
    val state: Any
    val predicate: (Any?) -> Any?

    constructor(state: Ref.ObjectRef<*>, predicate: (Any?) -> Any?) : super() {
        this.mode = 0
        this.state = state
        this.predicate = predicate
    }

    constructor(predicate: (Any?) -> Any?, state: BooleanArray) : super() {
        this.mode = 1
        this.predicate = predicate
        this.state = state
    }

    override fun test(descriptor: Any?): Boolean = when (mode) {
        // True only until a descriptor has been stored, signalling that the search can stop after
        // the first hit.
        0 -> (state as Ref.ObjectRef<*>).element == null
        else -> {
            val matches = predicate.invoke(descriptor) as Boolean
            val result = state as BooleanArray
            if (matches) result[0] = true
            // Once any descriptor has matched, this stays false for every later call.
            !result[0]
        }
    }

    override fun accept(descriptor: Any?) {
        when (mode) {
            0 -> {
                val current = descriptor as CallableMemberDescriptor
                val ref = state as Ref.ObjectRef<CallableMemberDescriptor>
                if (ref.element == null && predicate.invoke(current) as Boolean) ref.element = current
            }
            else -> {}
        }
    }

    override fun getResult(): Any? = when (mode) {
        0 -> (state as Ref.ObjectRef<*>).element as CallableMemberDescriptor?
        else -> (state as BooleanArray)[0]
    }
}
