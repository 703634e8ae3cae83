package com.evvania.endpoint.upgrade

import app.antivirus.NotVerifiedAppsTracker
import dagger.Lazy as LazyDependency
import dagger.internal.DoubleCheck
import app.concurrency.ExecutorPair
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.daemon.DaemonStarter
import com.evvania.KisMainIntents
import com.evvania.endpoint.appfiltering.TaskRunnable
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.kmsshared.settings.Settings
import com.evvania.licensing.LicenseType
import app.antivirus2.AvDatabaseAge
import java.util.concurrent.TimeUnit

open class UpgradeCompletionReceiver : BroadcastReceiver() {
    private val settings: Settings
    private val certificatesController: CertificateRepository
    private val lazyController: LazyDependency<*>
    private val lazyService: LazyDependency<*>
    private val lazyRepository: LazyDependency<*>
    private val lazyManager: LazyDependency<*>
    private val notVerifiedAppsTracker: LazyDependency<*>
    private val antivirusScanStateProvider: NotVerifiedAppsTracker
    private val lazyHandler: LazyDependency<*>
    private val lazyProcessor: LazyDependency<*>
    private val backgroundExecutor: ExecutorPair

    private val licenseRepository: LicenseRepository
    private val backgroundTaskScheduler: DaemonStarter
    private val lazyInteractor: LazyDependency<*>

    init {
        val appComponent = KisMainIntents.getAppComponent()
        settings = appComponent.getSettingsInstanceProvider().get()
        certificatesController = appComponent.getCertificatesControllerProvider().get()
        lazyController = DoubleCheck.lazy(appComponent.getControllerProvider())
        lazyService = DoubleCheck.lazy(appComponent.getServiceProvider())
        lazyRepository = DoubleCheck.lazy(appComponent.getRepositoryProvider())
        lazyManager = DoubleCheck.lazy(appComponent.getManagerProvider())
        notVerifiedAppsTracker = DoubleCheck.lazy(appComponent.getNotVerifiedAppsTrackerProvider())
        antivirusScanStateProvider = appComponent.getAntivirusScanStateProvider().get()
        lazyHandler = DoubleCheck.lazy(appComponent.getHandlerProvider())
        lazyProcessor = DoubleCheck.lazy(appComponent.getProcessorProvider())
        backgroundExecutor = appComponent.getBackgroundExecutorProvider().get()
        licenseRepository = appComponent.getLicenseRepository()
        backgroundTaskScheduler = appComponent.getBackgroundTaskSchedulerProvider().get()
        lazyInteractor = DoubleCheck.lazy(appComponent.getInteractorProvider())
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // Runs only after this app's own package is replaced; every other broadcast is ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            // A license with an all-zero key is switched to the trial type
            licenseRepository.getLicense().let { license ->
                if (license.getLicenseKey() == "000000000000000000") {
                    license.setLicenseType(LicenseType.Trial)
                    licenseRepository.saveLicense(license)
                }
            }

            // The daemon is started here only on API 31 and above.
            if (Build.VERSION.SDK_INT >= 31) {
                backgroundTaskScheduler.ensureStarted()
            }

            // Drops every job this app had scheduled before the upgrade.
            if (Build.VERSION.SDK_INT > 21) {
                (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancelAll()
            }

            backgroundExecutor.executeOnSecondary(TaskRunnable(26, this, context))

            val instance = antivirusScanStateProvider.antivirusSettings
            val availablePackages = instance.getInstalledAndNotVerifiedPackages()
            val notScannedAppsCount = instance.getNotScannedAppsCount()
            // When no installed package is still unverified, the current not-scanned count becomes
            // the offset.
            if (availablePackages.isEmpty()) {
                antivirusScanStateProvider.extraNotScannedCount = notScannedAppsCount
            }
        }
    }

    /**
     * Pulls the stored last update time back to the application's most recent update time. This
     * happens only if the stored time is more than one day later. Example: stored 3 days after the
     * update time, a difference of 259,200,000 ms, which exceeds 86,400,000, so it is reset.
     */
    fun updateLastUpdateTime() {
        val objMostRecentApplicationUpdateTime = AvDatabaseAge.getDatabasesTimestamp()

        // A stored time less than one day later, or earlier, is left unchanged.
        if (settings.getUpdateSettings().getLastUpdateTime() - objMostRecentApplicationUpdateTime > TimeUnit.DAYS.toMillis(1)) {
            val editor = settings.getUpdateSettings().edit()
            editor.setLastUpdateTime(objMostRecentApplicationUpdateTime)
            editor.commit()
        }
    }


    private companion object {
        private const val defaultValue = 0
    }
}
