package components

import kotlin.reflect.KCallable
import kotlin.reflect.KClass

/**
 * Reflection over the settings classes, for the developer screens that list and edit them.
 */
object ComponentHolder {
    /** Every member (properties and functions) that [type] declares or inherits. */
    @JvmStatic
    fun getComponents(type: KClass<*>): Collection<KCallable<*>> = type.members
}
