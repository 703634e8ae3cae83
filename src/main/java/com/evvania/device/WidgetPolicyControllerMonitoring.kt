/*
 * Starts an installed-apps update on every package event, whatever its kind.
 */
package com.evvania.device

internal suspend fun WidgetPolicyController.collectInstalledAppEvents() {
        installedPackagesRepository.readOnlyEventFlow.collect {
            startUpdateInstalledApps()
        }
}
