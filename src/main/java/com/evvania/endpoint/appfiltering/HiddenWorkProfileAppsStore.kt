/*
 * Keeps the set of hidden work profile package names in the application control settings, reading
 * it on each query.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.kmsshared.settings.SettingsProvider

class HiddenWorkProfileAppsStore(private val settings: SettingsProvider) : AppFilterSink {

    override fun isHiddenWorkProfileApp(pkgName: String): Boolean {
        val appControlSettings = settings.applicationControlSettings
        val hiddenWorkProfileApps = appControlSettings.hiddenWorkProfileApps
        return hiddenWorkProfileApps.contains(pkgName)
    }

    override fun setHiddenWorkProfileApp(pkgName: String, hiddenWorkProfile: Boolean) {
        val appControlSettings = settings.applicationControlSettings
        // Copies the stored set before changing it, then writes the whole set back; adding a name
        // already present or removing an absent one still rewrites the same set.
        val set: MutableSet<String> = HashSet(appControlSettings.hiddenWorkProfileApps)
        if (hiddenWorkProfile) {
            set.add(pkgName)
        } else {
            set.remove(pkgName)
        }
        appControlSettings.edit()
            .setHiddenWorkProfileApps(set).commitWithoutEvent()
    }
}
