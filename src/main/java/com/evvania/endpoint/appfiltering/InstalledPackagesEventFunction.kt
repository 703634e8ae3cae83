/*
 * Listens for package events. For removal or change kinds that carry a package name, it looks up
 * the package's app-control type and schedules a missing-apps check only for Mandatory or
 * Recommended packages.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.libadminkit.settings.appcontrol.AppControlType
import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.PackageChangedEvent
import app.packages.PackageRemovedKind

class InstalledPackagesEventFunction(receiver: MissingAppsMonitor) :
    (InstalledPackagesEvent) -> Unit {
    @JvmField
    val receiver: MissingAppsMonitor

    init {
        this.receiver = receiver
    }

    override operator fun invoke(event: InstalledPackagesEvent) {
        val kind = event.kind
        if (kind is PackageRemovedKind || kind is PackageChangedEvent) {
            val packageName: String? = event.packageName

            if (packageName != null) {
                // The provider is fetched again for each event.
                val type = receiver.appControlInfoProvider.get().getAppControlType(packageName)
                // The types are compared by reference.
                if (type === AppControlType.Mandatory || type === AppControlType.Recommended) {
                    receiver.scheduleCheck()
                }
            }
        }
    }
}
