/*
 * A Runnable for AppCategoryManager's scheduler that categorizes one package, or all apps, and
 * manages retries. A one-shot catching-up task tries once. If that lookup failed while online and
 * not paused, it schedules a regular-scan task every minute, which ends itself by throwing once a
 * lookup succeeds or the manager is paused.
 */
package com.evvania.endpoint.appfiltering

import java.util.concurrent.TimeUnit

class CategorizationCheckTask : Runnable {

    private val appCategoryManager : AppCategoryManager
    private val kind : Int
    private val packageName: String?


    companion object {
        private const val KIND_CATCHING_UP = 0
        private const val KIND_REGULAR_SCAN = 1
    }


    /**
     * Catching-up kind, queued once for each install event by onApplicationInstalled.
     */
    constructor(appCategoryManager: AppCategoryManager, packageName: String) {
        this.appCategoryManager = appCategoryManager
        this.packageName = packageName
        this.kind = KIND_CATCHING_UP
    }

    /**
     * Regular-scan kind; a null package name makes each run a full categorizeInstalledApps pass.
     */
    constructor(packageName: String?, appCategoryManager: AppCategoryManager) {
        this.appCategoryManager = appCategoryManager
        this.packageName = packageName
        this.kind = KIND_REGULAR_SCAN
    }

     override fun run() {
        when (kind) {
            KIND_CATCHING_UP -> {
                // Stops without retrying when the lookup succeeded, when offline, or when paused.
                if (packageName?.let { appCategoryManager.categorizeApp(it) } == true || !appCategoryManager.isNetworkConnected() || appCategoryManager.isPaused) {
                    return
                }
                if (packageName != null) {
                    appCategoryManager.scheduler.scheduleWithFixedDelay(
                        CategorizationCheckTask(packageName, appCategoryManager),
                        1L,
                        1L,
                        TimeUnit.MINUTES
                    )
                }
            }
            KIND_REGULAR_SCAN -> {
                if ((if (packageName != null) {
                        appCategoryManager.categorizeApp(packageName)
                    } else {
                        appCategoryManager.categorizeInstalledApps()
                    })
                    || appCategoryManager.isPaused
                ) {
                    // Throwing cancels the fixed-delay schedule of this task
                    throw RuntimeException()
                }
            }
        }
    }
}
