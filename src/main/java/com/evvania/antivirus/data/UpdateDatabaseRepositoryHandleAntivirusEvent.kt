/*
 * Suspends while it collects the timer's state flow into a TimerEventCollector built from this
 * update repository with the value 1.
 */
package com.evvania.antivirus.data

import com.evvania.antivirus.ui.Timer

suspend fun UpdateDatabaseRepository.collectAntivirusEvents(timer: Timer) {
    timer.state.collect(TimerEventCollector(this, 1))
}
