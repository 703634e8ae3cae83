/*
 * Keeps a cached copy of the app-control entries from settings and reports which controlled apps
 * are missing on the work-profile or personal side. The constructor fills the cache and registers
 * a subscriber. Every later settings change then runs onAppControlSettingsChanged. That swaps the
 * cache under this object's lock, deletes downloaded APKs of removed mandatory or recommended
 * entries, and posts AppControlChangedEvent only when the set differs. getCategoriesByType and
 * updateAppList are synchronized on this instance. getAllCategories reads the cache without the
 * lock. filterCategories reads settings fresh instead of using the cache.
 */
package com.evvania.endpoint.appfiltering.category

import appcontrol.AppChecker as ProfileAppInfoSource
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.appfiltering.AppControlChangedEvent
import com.evvania.endpoint.appfiltering.AppFilterEvent
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import app.dependencies.DependencyProvider as LazyValue
import app.inventory.AppListProvider

internal class MissingAppsInfoManagerImpl(
    private val settings: SettingsProvider,
    private val profileAppFilter: ProfileAppInfoSource,
    private val personalAppFilter: ProfileAppInfoSource,
    private val appControlEventEmitter: AppFilterEvent,
    val downloadApkRepository: LazyValue,
    private val workProfileConnector: AndroidForWorkManager,
    @JvmField val installedAppsInfoProvider: AppListProvider
) :
    AppCategoryFilter {
    /**
     * Snapshot of the settings' appsList, replaced wholesale by updateAppList.
     */
    private var appControlEntries: Set<AppControlEntry>

    init {
        // Must be assigned before the subscriber is registered, because a notification runs
        // updateAppList, which reads this field as the previous state.
        this.appControlEntries = settings.getApplicationControlSettings().appsList
        settings
            .getApplicationControlSettings()
            .subject
            .all
            .addSubscriber(AppControlSettingsSubscriber(this))
    }

    /**
     * Returns package names of Mandatory entries that the personal-side checker reports missing;
     * the work-profile checker is not consulted. Example: entries {a Mandatory, b Recommended},
     * both missing, gives {a}.
     */
    override fun getAllCategories(): Set<String> {
            val result = HashSet<String>()

            for (entry in appControlEntries) {
                if (entry.type == AppControlType.Mandatory && personalAppFilter.isMissing(entry)) {
                    result.add(entry.packageName)
                }
            }

            return result
        }

    /**
     * With a work profile, the profile checker is always asked, and the personal checker only when
     * control is not limited to the profile, so one entry can add two results. Without a profile,
     * only the personal checker is asked. A null result means present and adds nothing.
     */
    @Synchronized
    override fun getCategoriesByType(appControlType: AppControlType): Set<MissingApp> {
        val result: MutableSet<MissingApp> = HashSet()

        // Read once, so every entry in this pass sees the same profile state.
        val isProfileCreated = settings.androidForWorkSettings.isProfileCreated()

        for (entry in appControlEntries) {
            if (entry.type == appControlType) {
                val resultList: MutableList<MissingApp> = ArrayList()

                if (isProfileCreated) {
                    val profileMissingApp = profileAppFilter.findMissingApp(entry)

                    if (profileMissingApp != null) {
                        resultList.add(profileMissingApp)
                    }

                    if (!settings.androidForWorkSettings.isApplicationControlOnlyInProfile()) {
                        val personallMissingApp = personalAppFilter.findMissingApp(entry)
                        if (personallMissingApp != null) {
                            resultList.add(personallMissingApp)
                        }
                    }
                } else {
                    val missingApp = personalAppFilter.findMissingApp(entry)
                    if (missingApp != null) {
                        resultList.add(missingApp)
                    }
                }
                if (!resultList.isEmpty()) {
                    result.addAll(resultList)
                }
            }
        }

        return result
    }

    /**
     * Keeps the packages from appsToFilter that count as present, in input order and with
     * duplicates kept. A package with a Mandatory or Recommended entry counts as present when the
     * personal checker finds nothing missing. Any other package, listed or not, counts when it is
     * installed.
     */
    override fun filterCategories(
        appsToFilter: Collection<String>
    ): Collection<String> {
        val applicationControlEntries =
            settings.getApplicationControlSettings().appsList

        val existedApps: MutableList<String> = ArrayList()

        for (app in appsToFilter) {
            // The first entry with a matching package decides; the search is linear for each app.
            val filteredApp =
                applicationControlEntries.firstOrNull { it.packageName == app }

            val isExisted: Boolean
            if (filteredApp == null) {
                isExisted = installedAppsInfoProvider.isPackageInstalled(app)
            } else if (filteredApp.type == AppControlType.Mandatory || filteredApp.type == AppControlType.Recommended) {
                isExisted = personalAppFilter.findMissingApp(filteredApp) == null
            } else {
                isExisted = installedAppsInfoProvider.isPackageInstalled(app)
            }

            if (isExisted) {
                existedApps.add(app)
            }
        }

        return existedApps
    }

    /**
     * Called by AppControlSettingsSubscriber on settings changes; a reload with no difference
     * posts nothing.
     */
    fun onAppControlSettingsChanged() {
        if (updateAppList()) {
            appControlEventEmitter.postEvent(AppControlChangedEvent)
        }
    }

    // Reloads the app list, drops pending downloads of mandatory/recommended apps that were removed
    // and reports whether the list has changed.
    private fun updateAppList(): Boolean =
        synchronized(this) {
            val prevEntries = appControlEntries
            appControlEntries =
                settings
                    .getApplicationControlSettings()
                    .appsList
            // The sequence is lazy and is evaluated in the loop below, after appControlEntries
            // already holds the new set, which the second filter compares against. Example: prev
            // {a Mandatory, b Recommended}, new {a Mandatory} gives {b}.
            val removedCategories = prevEntries
                .asSequence()
                .filter {
                    it.type == AppControlType.Mandatory || it.type == AppControlType.Recommended
                }
                .filter { !appControlEntries.contains(it) }
            for (category in removedCategories) {
                // The repository is fetched for each removed entry and cast to the concrete type
                // to reach its apkDownloader; the local APK is deleted whatever the profile state.
                val downloadRepository = downloadApkRepository.get() as DownloadApkRepositoryImpl
                downloadRepository.apkDownloader.deleteApk(category.packageName)
                // With a work profile, the profile side is also told, through the command queue,
                // to drop its download for the same package.
                if (settings.androidForWorkSettings.isProfileCreated) {
                    (this.workProfileConnector as AndroidForWorkManager)
                        .commandQueue
                        .sendWithData(
                            ProfileSyncCommand(ProfileSyncCommandType.RemoveDownloadForPackage, false),
                            category.packageName
                        )
                }
            }
            // Set equality ignores order, so reloading the same entries reports no change.
            appControlEntries != prevEntries
        }
}
