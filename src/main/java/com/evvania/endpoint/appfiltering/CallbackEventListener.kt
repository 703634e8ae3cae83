/*
 * Adapts a one-argument Kotlin function to EventHandler by passing each event straight to it.
 * Equality and hashing follow the wrapped function, so two listeners built around the same
 * function compare equal and hash alike.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.events.EventHandler
import kotlin.jvm.internal.FunctionAdapter

class CallbackEventListener(private val function: Function1<*, *>) : EventHandler,
    FunctionAdapter {
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(param: Any?) {
        (function as (Any?) -> Any?).invoke(param)
    }

    override fun equals(other: Any?): Boolean =
        other is EventHandler && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
