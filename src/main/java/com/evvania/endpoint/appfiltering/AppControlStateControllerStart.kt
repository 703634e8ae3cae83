package com.evvania.endpoint.appfiltering

import kotlinx.coroutines.flow.filter

/**
 * Coroutine for subscribing on license state change
 */
internal suspend fun AppControlStateController.startLicenseCollection() {
    // Every license event triggers an update, with no filtering. This runs until the collecting
    // coroutine is cancelled.
    licenseEventRepository.readOnlyEventFlow.collect { updateState() }
}

/**
 * Coroutine for subscribing on App Control change.
 */
internal suspend fun AppControlStateController.startAppControlCollection() {
    // Only events marked as state changes trigger an update.
    appControlEventRepository.readOnlyEventFlow
        .filter { it.isStateChanged }
        .collect { updateState() }
}
