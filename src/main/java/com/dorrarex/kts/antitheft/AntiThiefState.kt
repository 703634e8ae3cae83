package com.dorrarex.kts.antitheft

/**
 * State of the anti-theft location-accuracy check: idle, or disabled with an exception (usually
 * a resolvable Google Play services one) still to be handled.
 */
sealed interface AntiThiefState

/** Nothing to resolve. */
object AntiThiefIdleState : AntiThiefState

typealias DisabledState = Disabled
