/*
 * Feeds each failed-package update from the repository's state holder into an
 * UpdatingFlowCollector built with the repository and 0.
 */
package com.fenvevel.kiosk.updating

class SubscribeToFailedAppsCollection(
    private val repository: KioskUpdatingEventRepository
) {
    /**
     * Suspends until the collection ends, so it must be called from a coroutine.
     */
    suspend operator fun invoke() {
        repository.kioskUpdatingStateHolder.failedPackagesUpdates.collect(
            UpdatingFlowCollector(repository, 0)
        )
    }
}
