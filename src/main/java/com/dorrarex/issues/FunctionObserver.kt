package com.dorrarex.issues

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every change to a Kotlin function; two observers are equal when they wrap equal functions.
 */
public class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    /**
     * Lets equals on another FunctionAdapter compare against this observer's function.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equals any Observer that is a FunctionAdapter with an equal function, not only another
     * FunctionObserver. hashCode follows the function, so it stays consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        var equals = false
        if (other is Observer<*>) {
            val observer = other as Observer<*>
            if (observer is FunctionAdapter) {
                val otherFunction = (observer as FunctionAdapter).getFunctionDelegate()
                equals = function == otherFunction
            }
        }
        return equals
    }

    override fun hashCode(): Int = function.hashCode()
}
