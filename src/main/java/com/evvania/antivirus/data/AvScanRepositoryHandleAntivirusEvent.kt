/*
 * Suspends while it collects the timer's state flow into a TimerEventCollector built from this
 * scan repository with the value 0.
 */
package com.evvania.antivirus.data

import com.evvania.antivirus.ui.Timer

suspend fun AvScanRepository.collectAntivirusEvents(timer: Timer) {
    timer.state.collect(TimerEventCollector(this, 0))
}
