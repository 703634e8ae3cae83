package app.mapping

import kotlin.reflect.KClass

/**
 * Maps Kotlin class references to their Java classes.
 */
object ClassMapping {
    @JvmStatic
    fun resolve(type: KClass<*>): Class<*> = type.java
}
