/*
 * Collects a callback flow backed by the notification-access observer and passes each Boolean it
 * yields to onNotificationAccessChanged, suspending until the collection is cancelled.
 */
package com.evvania.antiphishing.notifications

import kotlinx.coroutines.flow.callbackFlow

internal suspend fun NotificationsAntiPhishingFacadeImpl.observeNotificationAccessFlow() {
    val permissionHelper = permissionHelper
    callbackFlow {
        observeNotificationAccess(permissionHelper)
    }.collect {
        onNotificationAccessChanged(it)
    }
}
