/*
 * Bridges a Play services success listener and an RxJava consumer to one callback, passing each
 * received value through unchanged.
 */
package com.dorrarex.fcm

import io.reactivex.functions.Consumer
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Passes task results and consumed values on to [callback].
 */
class TaskCallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val callback: (Any?) -> Unit
) : OnSuccessListener<Any?>, Consumer<Any?> {
    override fun onSuccess(result: Any?) {
        // Whatever kind holds, result reaches callback as is.
        when (kind) {
            0 -> callback.invoke(result)
            else -> callback.invoke(result)
        }
    }

    override fun accept(exception: Any?) {
        // Whatever kind holds, the consumed value reaches callback as is.
        when (kind) {
            2 -> callback.invoke(exception)
            else -> callback.invoke(exception)
        }
    }
}
