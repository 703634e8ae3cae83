/*
 * Checks configured kiosk apps against AppCategoryFilter, treating the filter's result as the
 * packages present. Example: launcher apps [a, b, c] with a filtered result [a, c] make
 * getUninstalledLauncherApps return [b] and areAllLauncherAppsInstalled return false.
 */
package com.fenvevel.kiosk

import android.content.Context
import app.inventory.AppListProvider
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.kmsshared.settings.SettingsProvider
import mdm.samsung.ListFactory

class KioskPackageUtils(
    val context: Context,
    private val settingsProvider: SettingsProvider,
    val installedAppsInfoProvider: AppListProvider,
    private val missingAppsInfoManager: AppCategoryFilter,
) {
    fun areAllLauncherAppsInstalled(): Boolean =
        missingAppsInfoManager.filterCategories(settingsProvider.getSingleAppModeSettings().launcherApps).size == settingsProvider.getSingleAppModeSettings().launcherApps.size

    fun getUninstalledLauncherApps(): Collection<String> =
        settingsProvider.getSingleAppModeSettings().launcherApps.minus(
            missingAppsInfoManager.filterCategories(
                settingsProvider.getSingleAppModeSettings().launcherApps
            ).filterIsInstance<String>().toSet()
        )

    /**
     * A single configured package counts as missing when the filter returns nothing for it.
     */
    fun isSingleAppPackageMissing(): Boolean = missingAppsInfoManager.filterCategories(
        ListFactory.of(settingsProvider.getSingleAppModeSettings().singleAppPackageName)
    ).isEmpty()
}
