package com.fenvevel.kiosk.updating

import kes.core.broadcasts.api.packages.InstalledAppEventKind
import kes.core.broadcasts.api.packages.InstalledPackagesEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards an event downstream only when its kind matches; every other event is dropped silently.
 */
class InstalledPackagesFilterCollector(
    private val flowCollector: FlowCollector<InstalledPackagesEvent>
) : FlowCollector<InstalledPackagesEvent> {
    override suspend fun emit(value: InstalledPackagesEvent) {
        if (value.kind == InstalledAppEventKind) {
            flowCollector.emit(value)
        }
    }
}
