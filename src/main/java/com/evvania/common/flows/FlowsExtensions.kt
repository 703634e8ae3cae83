/*
 * Wraps a flow so that IOException failures are retried up to five times, with the delay doubling
 * on each attempt.
 */
package com.evvania.common.flows

import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

fun <T> Flow<T>.retryWithExponentialBackoff(): Flow<T> {
    val delayTime: Long = 100
    return this.retryWhen { cause, attempt ->
        if (cause !is IOException || attempt >= 5) {
            return@retryWhen false
        }
        // Attempt 0 waits 100 ms, attempt 1 waits 200 ms, and attempt 4 waits 1600 ms.
        delay(delayTime shl attempt.toInt())
        true
    }
}
