/*
 * Collects events from the installed-packages repository, keeping only those flagged installed.
 * For each one it unhides the package on API 35 only and, unless isSdkEnterpriseCoreLoaderInit is
 * set, queues a CategorizationCheckTask on the scheduler.
 */
package com.evvania.endpoint.appfiltering

import android.os.Build
import kotlinx.coroutines.flow.filter
import app.packages.AppEvent

/**
 * Coroutine for collecting package installation events
 */
internal suspend fun AppControlRepositoryImpl.startInstalledPackagesCollection() {
    installedPackagesEventRepository
        .readOnlyEventFlow
        .filter { it.isInstalled }
        .collect { onApplicationInstalled(it) }
}

private fun AppControlRepositoryImpl.onApplicationInstalled(event: AppEvent) {
    // requireNotNull throws on a null name, which ends the collect.
    val packageName: String = requireNotNull(event.packageName)

    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        hiddenWorkProfileAppsRepository
            .setHiddenWorkProfileApp(packageName, false)
    }

    if (!isSdkEnterpriseCoreLoaderInit) {
        // Categorization check runs on the scheduler
        scheduler.submit(CategorizationCheckTask(this, packageName))
    }
}
