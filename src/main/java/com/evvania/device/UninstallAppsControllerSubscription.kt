/*
 * Uninstalls the package named in each installed-package event whose kind is an
 * InstalledAppEventKind, suspending for as long as the flow is collected.
 */
package com.evvania.device

import app.packages.InstalledAppEventKind
import kotlinx.coroutines.flow.filter

internal suspend fun UninstallAppsController.subscribeToInstalledPackages() {
        installedPackagesEventRepository.readOnlyEventFlow
            .filter { it.kind is InstalledAppEventKind }
            .collect {
                uninstallApp(it.packageName)
            }
}
