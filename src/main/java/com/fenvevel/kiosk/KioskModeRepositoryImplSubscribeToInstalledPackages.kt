/*
 * Suspends while collecting package events, each handled by the kind-0 collector branch.
 */
package com.fenvevel.kiosk

suspend fun KioskModeRepositoryImpl.subscribeToInstalledPackages() {
    installedPackagesEventRepository.readOnlyEventFlow
        .collect(
            KioskEventCollector(this, 0)
        )
}
