package com.evvania.antivirus.ui

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Timer {

    private var elapsedTime = MutableSharedFlow<Long?>()

    /** The time since the start, in milliseconds, on every full second. */
    val state: SharedFlow<Long?> get() = elapsedTime

    fun start(scope: CoroutineScope, startTime: Long) {
        scope.launch {
            elapsedTime.emit(0L)

            // Ticks on every full second counted from startTime
            while (isActive) {
                // Waits until the next whole second after startTime. With 2350 ms elapsed the
                // delay is 650 ms, so the tick lands at 3000.
                delay(1000L - (SystemClock.uptimeMillis() - startTime) % 1000L)
                elapsedTime.emit(SystemClock.uptimeMillis() - startTime)
            }
        }
    }
}
