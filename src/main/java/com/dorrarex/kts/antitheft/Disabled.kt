/*
 * An anti-theft state that carries the exception to handle.
 */
package com.dorrarex.kts.antitheft

data class Disabled(val exceptionToHandle: Exception) : AntiThiefState
