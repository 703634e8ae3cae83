package reflection

import kotlin.reflect.KClass

/** Gives the Kotlin class of a Java class. */
object KotlinClasses {
    @JvmStatic
    fun of(cls: Class<*>): KClass<*> = cls.kotlin
}
