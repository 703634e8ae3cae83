package app.license3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter as d_2

class FunctionObserver<T>(
    private val index: Int,
    private val callback: Function1<T, Unit>
) : Observer<T>, d_2 {
    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(value: T) {
        callback.invoke(value)
    }

    /**
     * Equal to any observer that also implements d_2 and whose function delegate equals this callback; index
     * plays no part, matching hashCode.
     */
    override fun equals(other: Any?) =
        if (other is Observer<*>) {
            if (other is d_2) {
                callback == other.functionDelegate
            } else false
        } else false

    override fun hashCode(): Int = callback.hashCode()
}
