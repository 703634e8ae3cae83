/*
 * Collects installed-package events and lets only InstalledAppEventKind events reach an
 * UpdatingFlowCollector built with 1.
 */
package com.fenvevel.kiosk.updating

class SubscribeToInstalledPackages(
    private val repository: KioskUpdatingEventRepository
) {
    suspend operator fun invoke() {
        repository.installedPackagesEventRepository.events.collect(
            InstalledPackagesFilterCollector(
                UpdatingFlowCollector(repository, 1)
            )
        )
    }
}
