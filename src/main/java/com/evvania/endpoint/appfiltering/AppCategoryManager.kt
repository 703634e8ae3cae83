/*
 * Keeps a package-to-category map of installed apps, filled from AppCategorizer lookups and saved
 * to application control settings whenever it changes. New installs reach onApplicationInstalled,
 * which queues a CategorizationCheckTask on the single-thread scheduler, and that task calls
 * categorizeApp. categorizeInstalledApps rebuilds the whole map and records the pass time only if
 * no lookup failed. Every change posts AppControlChangedEvent and notifies the callback, and
 * findCategoryEntry joins the map with the configured category entries.
 */
package com.evvania.endpoint.appfiltering

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import app.inventory.AppInfo
import app.inventory.InstalledApp
import com.norsavia.appcategorizer.AppCategorizer
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appcontrol.AppControlRepository
import com.evvania.endpoint.appcontrol.AppControlStore
import com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry
import app.devicepolicy.DevicePolicyWrapper
import app.logging.Logger2
import app.log.LogSink
import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.InstalledAppEventKind
import app.packages.InstalledPackagesEventRepository
import app.async.TaskRunnable
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class AppCategoryManager(
    val settings: SettingsProvider,
    private val applicationsInfoProvider: AppControlRepository,
    private val context: Context,
    internal val connectivityStateNotifier: ConnectivityStateNotifier,
    internal val deviceOwnerAppControlUninstaller: AppControlStore,
    private val appControlEventEmitter: AppFilterEvent,
    internal val installedPackagesEventRepository: InstalledPackagesEventRepository,
    private val hiddenWorkProfileAppsRepository: AppFilterSink,
    private val deviceAdminRepository: DevicePolicyWrapper,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    internal val ioDispatcher: CoroutineDispatcher,
) : AppFilterHandler, ConnectivityListener {

    /**
     * There is one worker thread, so tasks submitted here, including the repeating retries, run
     * one at a time and never overlap.
     */
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    internal val settingSubscription: CompositeSettingSubscription = CompositeSettingSubscription()

    /**
     * It is read on the scheduler thread by CategorizationCheckTask as well as here, hence
     * volatile. It blocks new submissions but does not cancel tasks already queued.
     */
    @Volatile
    var isPaused: Boolean = false

    var categories: Set<AppControlCategoryEntry> = emptySet()
    var callback: AppFilterDelegate? = null
    /**
     * The map is swapped as a whole rather than edited in place: categorizeApp copies it before
     * adding a key, and the other writers assign new maps.
     */
    var categorizedApps: HashMap<String, AppControlCategory> = LinkedHashMap()
    var categorizationJob: CoroutineScope? = null

    /**
     * Events of any other kind are ignored, and a null package name throws from requireNotNull.
     * Otherwise one catching-up task for the package is queued unless paused.
     */
    fun onApplicationInstalled(event: InstalledPackagesEvent) {
        if (event.kind !is InstalledAppEventKind) return
        val packageName: String = requireNotNull(event.packageName)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            hiddenWorkProfileAppsRepository.setHiddenWorkProfileApp(packageName, false)
        }
        if (!isPaused) scheduler.submit(CategorizationCheckTask(this, packageName))
    }

    /**
     * Returns true whenever the lookup did not throw, even if no category was found, and the
     * callback is told about the package in that case too. False comes only from IOException or
     * IllegalArgumentException, which CategorizationCheckTask treats as a reason to retry.
     */
    fun categorizeApp(packageName: String): Boolean {
        val provider = AppCategorizer.getInstance()
        return try {
            // The query uses the name lowercased in the default locale, but the map key keeps the
            // original case.
            val category = provider
                .getCategory(packageName.lowercase(Locale.getDefault()))
                .let(AppCategoryMapping::toControlCategory)
            // The comparison is by identity: the map is copied, saved and announced only when the
            // category is new for this package or a different object. A null result changes
            // nothing.
            if (category != null && categorizedApps[packageName] !== category) {
                val categorizedAppsMap = HashMap<String, AppControlCategory>(categorizedApps)
                categorizedAppsMap[packageName] = category
                categorizedApps = categorizedAppsMap
                settings.applicationControlSettings.edit().setCategorizedApps(categorizedAppsMap)
                    .commit()
                appControlEventEmitter.postEvent(AppControlChangedEvent)
            }
            (callback as AppFilteringController?)?.onAppCategorized(packageName)
            true
        } catch (e: IOException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * Returns true only when every lookup succeeded. For example, with three apps where one lookup
     * throws IOException, the result is false, the timestamp is not saved, and that app keeps the
     * category it had before, if any.
     */
    fun categorizeInstalledApps(): Boolean {
        var canSaveTime = true
        val installedApps: List<InstalledApp> =
            if (DeviceAdminChecker.isActive(deviceAdminRepository.context) || workProfileInfoProvider.isProfileOwner()) {
                val appListProvider = (applicationsInfoProvider as ApplicationsInfoProviderImpl).installedAppsInfoProvider
                val applications = appListProvider.getInstalledApplications2(0)
                // Packages that are not installed for the current user but are still kept on the device
                val hiddenApps = appListProvider
                    .getInstalledApplications2(PackageManager.MATCH_UNINSTALLED_PACKAGES)
                    .filter { applicationInfo ->
                        val packageManager = appListProvider.context.packageManager
                        // A package counts as hidden when a plain getPackageInfo lookup misses it
                        // but a lookup with MATCH_UNINSTALLED_PACKAGES finds it. Packages found by
                        // the plain lookup, or not found at all, are left out.
                        try {
                            packageManager.getPackageInfo(applicationInfo.packageName, 0)
                            false
                        } catch (e: PackageManager.NameNotFoundException) {
                            try {
                                packageManager.getPackageInfo(
                                    applicationInfo.packageName,
                                    PackageManager.MATCH_UNINSTALLED_PACKAGES
                                )
                                true
                            } catch (e2: PackageManager.NameNotFoundException) {
                                false
                            }
                        }
                    }
                (hiddenApps + applications).map { InstalledApp(it, appListProvider.context) }
            } else {
                (applicationsInfoProvider as ApplicationsInfoProviderImpl).installedAppsInfoProvider.getAllApps()
            }
        val categoryMap: HashMap<String, AppControlCategory> =
            HashMap(installedApps.size)
        val provider = AppCategorizer.getInstance()
        for (installedApp in installedApps) {
            try {
                val category = provider.getCategory(installedApp.packageName.lowercase(Locale.getDefault()))
                    .let(AppCategoryMapping::toControlCategory)
                if (category != null) {
                    categoryMap[installedApp.packageName] = category
                }
            } catch (e: Exception) {
                if (e is IOException || e is IllegalArgumentException) {
                    canSaveTime = false
                    val category = categorizedApps[installedApp.packageName]
                    if (category != null) {
                        categoryMap[installedApp.packageName] = category
                    }
                } else {
                    // Any other exception is logged to each registered sink and ends the pass with
                    // false before anything is saved.
                    Logger2.createTag("p").let { tagString ->
                        @Suppress("UNCHECKED_CAST")
                        (Logger2.getInstance().loggers as Set<LogSink>).forEach {
                            it.error(tagString, "Failed to perform app categorization", e)
                        }
                    }
                    return false
                }
            }
        }
        // Only a pass with no failed lookup updates the time that onConnectivityStateChanged
        // checks, and that time is written without an event.
        if (canSaveTime) {
            settings.applicationControlSettings.edit()
                .setLastCategorizationTime(System.currentTimeMillis()).commitWithoutEvent()
        }
        // The new map is compared with the persisted map rather than the field, so an unchanged
        // result causes no write, event or callback refresh.
        if (settings.applicationControlSettings.getCategorizedApps() != categoryMap) {
            categorizedApps = categoryMap
            settings.applicationControlSettings.edit().setCategorizedApps(categoryMap).commit()
            appControlEventEmitter.postEvent(AppControlChangedEvent)
            (callback as AppFilteringController?)?.apply {
                assert.checkState()
                refreshCategories()
            }
        }
        return canSaveTime
    }

    /**
     * The package is mapped to a category via categorizedApps, then to the first configured entry
     * whose category is that same object. Returns null if either step finds nothing.
     */
    override fun findCategoryEntry(packageName: String): AppControlCategoryEntry? {
        val categoryName = categorizedApps[packageName]
        return categoryName?.let { name ->
            categories.find { it.category === name }
        }
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Queues a TaskRunnable when connected, not paused and more than a day has passed since the
     * last fully successful pass. For example, a pass 25 hours ago gives 90,000,000 ms, above
     * 86,400,000, so the task is queued; exactly 24 hours is not enough, since the test is
     * strictly greater.
     */
    override fun onConnectivityStateChanged(connectivityState: ConnectivityState) {
        if (connectivityState.isConnected) {
            val timeThreshold = TimeUnit.DAYS.toMillis(1L)
            if (System.currentTimeMillis() - settings.applicationControlSettings.getLastCategorizationTime() > timeThreshold) {
                if (!isPaused) {
                    scheduler.submit(TaskRunnable(this, false))
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_KIND = 0
    }
}
