/*
 * Handles the app's own package being replaced by updating state after an upgrade. It may switch
 * the stored license to trial, starts a background daemon on newer Android, cancels scheduled
 * jobs, queues further work on a secondary executor and refreshes an antivirus counter.
 * Dependencies are taken from the application-wide component when the receiver is built.
 */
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
import app.dispatch2.TaskRunnable
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.kmsshared.settings.Settings
import com.evvania.licensing.LicenseType
import app.antivirus2.AvDatabaseAge
import java.util.concurrent.TimeUnit

/**
 * The class is open, but onReceive is final, so subclasses cannot change how the upgrade broadcast
 * is handled.
 */
open class UpgradeCompletionReceiver : BroadcastReceiver() {
    private val settings: Settings
    private val certificatesController: CertificateRepository
    val managedConfigurationsController: LazyDependency<*>
    val syncManager: LazyDependency<*>
    val apkDownloadRepository: LazyDependency<*>
    val biometricPolicyManager: LazyDependency<*>
    private val notVerifiedAppsTracker: LazyDependency<*>
    private val antivirusScanStateProvider: NotVerifiedAppsTracker
    val alertSink: LazyDependency<*>
    val postUpgradeAction: LazyDependency<*>
    private val backgroundExecutor: ExecutorPair

    private val licenseRepository: LicenseRepository
    private val backgroundTaskScheduler: DaemonStarter

    /**
     * Values fetched with get() are created here, during construction. DoubleCheck.lazy wraps the
     * others, so each is created on its first get() and reused after that.
     */
    init {
        val appComponent = KisMainIntents.appComponent
        settings = appComponent.getSettingsInstanceProvider().get()
        certificatesController = appComponent.getCertificatesControllerProvider().get()
        managedConfigurationsController = DoubleCheck.lazy(appComponent.getControllerProvider())
        syncManager = DoubleCheck.lazy(appComponent.getServiceProvider())
        apkDownloadRepository = DoubleCheck.lazy(appComponent.getRepositoryProvider())
        biometricPolicyManager = DoubleCheck.lazy(appComponent.getManagerProvider())
        notVerifiedAppsTracker = DoubleCheck.lazy(appComponent.getNotVerifiedAppsTrackerProvider())
        antivirusScanStateProvider = appComponent.getAntivirusScanStateProvider().get()
        alertSink = DoubleCheck.lazy(appComponent.getHandlerProvider())
        postUpgradeAction = DoubleCheck.lazy(appComponent.getProcessorProvider())
        backgroundExecutor = appComponent.getBackgroundExecutorProvider().get()
        licenseRepository = appComponent.getLicenseRepository()
        backgroundTaskScheduler = appComponent.getBackgroundTaskSchedulerProvider().get()
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // Every other broadcast action is ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            // A license with an all-zero key is switched to the trial type
            licenseRepository.license.let { license ->
                if (license.licenseKey == "000000000000000000") {
                    license.setType(LicenseType.Trial)
                    licenseRepository.saveLicense(license)
                }
            }

            // The daemon is started only on Android 12 (API 31) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                backgroundTaskScheduler.ensureStarted()
            }

            // cancelAll removes every job this app has scheduled with JobScheduler, including jobs
            // scheduled before the upgrade. The strict comparison leaves out API 21 itself.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancelAll()
            }

            // The post-upgrade steps run in the background with the managed configurations controller.
            backgroundExecutor.executeOnSecondary(TaskRunnable(this, 26, managedConfigurationsController.get(), context))

            val instance = antivirusScanStateProvider.antivirusSettings
            val availablePackages = instance.getInstalledAndNotVerifiedPackages()
            val notScannedAppsCount = instance.getNotScannedAppsCount()
            // The not-scanned count is copied into extraNotScannedCount only when no installed
            // package still needs verification. Otherwise the stored value is left as it is.
            if (availablePackages.isEmpty()) {
                antivirusScanStateProvider.extraNotScannedCount = notScannedAppsCount
            }
        }
    }

    /**
     * onReceive does not call this method. It moves the stored last-update time back to the
     * antivirus database timestamp, but only when the stored time is more than one day (86,400,000
     * ms) later. For example, a stored time three days ahead gives 259,200,000 > 86,400,000, so
     * the value is overwritten. A stored time that is earlier gives a negative difference and is
     * kept.
     */
    fun updateLastUpdateTime() {
        val objMostRecentApplicationUpdateTime = AvDatabaseAge.getDatabasesTimestamp()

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
