/*
 * Chooses, for an incoming Intent, whether to queue work-profile setup or device-owner
 * initialization on the secondary executor. startProvisioning pulls dependencies from the
 * application component and bundles them in a WorkProfileProvisioner. It hands that bundle, the
 * intent and a mode constant to a ProvisioningTask. The shared running flag means no second task
 * is queued while one is pending. A call that finds the flag set, or that matches neither case,
 * does nothing.
 */
package app.provisioning

import android.content.Context
import android.content.Intent
import com.evvania.KisMainIntents
import com.evvania.endpoint.ResetPasswordTokenRepository
import com.evvania.endpoint.androidforwork.WorkProfileConfigurator
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.certificate.CertificateStore
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.PermissionChecker
import app.core3.ApplicationComponent as AppComponent
import app.concurrency.ExecutorPair
import javax.inject.Provider
import app.dependency.LazyDependencyFactory
import app.featureflags.FeatureFlagChecker
import app.dispatch2.AppPreferences
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the collaborators a ProvisioningTask needs. Constructor parameters are copied into public
 * vals so the task can read them from the instance.
 */
class WorkProfileProvisioner(
    workProfileConfigurator: Provider<WorkProfileConfigurator>,
    certificateStorage: Provider<CertificateStore>,
    context: Context,
    settings: Settings,
    threads: ExecutorPair,
    connectionParamsProcessor: Provider<*>,
    featureChecker: FeatureFlagChecker,
    preferences: AppPreferences,
    permissionChecker: Provider<PermissionChecker>
) {

    val workProfileConfigurator: Provider<WorkProfileConfigurator> =
        workProfileConfigurator
    val certificateStorage: Provider<CertificateStore> =
        certificateStorage
    val context: Context = context
    val settings: Settings = settings
    val connectionParamsProcessor: Provider<*> =
        connectionParamsProcessor
    val featureChecker: FeatureFlagChecker = featureChecker
    val preferences: AppPreferences = preferences
    val permissionChecker: Provider<PermissionChecker> =
        permissionChecker

    companion object {
        /**
         * Mode values passed to ProvisioningTask to select which provisioning path it runs.
         */
        internal const val MODE_WORK_PROFILE_SETUP = 0
        internal const val MODE_INIT_DEVICE_OWNER = 1

        // Set while a provisioning task is queued or running
        @JvmField
        val running = AtomicBoolean()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun startProvisioning(intent: Intent) {
            val appComponent: AppComponent = KisMainIntents.appComponent
            val threads = appComponent.threadsProvider.get() as ExecutorPair
            // Four collaborators are passed as providers rather than instances, so the task
            // obtains them through get(). Settings and threads are fetched eagerly because the
            // branch test and the executor are needed immediately.
            val workProfileProvisioner = WorkProfileProvisioner(
                LazyDependencyFactory.create(appComponent.workProfileConfiguratorProvider) as Provider<WorkProfileConfigurator>,
                LazyDependencyFactory.create(appComponent.certificateStoreProvider) as Provider<CertificateStore>,
                appComponent.appContextHolder.context,
                appComponent.settingsProvider.get() as Settings,
                threads,
                LazyDependencyFactory.create(appComponent.connectionParamsProcessorProvider),
                appComponent.createFeatureFlagChecker(),
                AppPreferences(1, appComponent.appContextHolder.context),
                LazyDependencyFactory.create(appComponent.permissionCheckerProvider) as Provider<PermissionChecker>
            )
            // compareAndSet is checked last so the flag is claimed only when the other conditions
            // hold. If it came first, a call failing a later check would leave running set and
            // block every later call. Example: setup is supported and not done, but running is
            // already true. This test fails, the else-if compareAndSet also fails, and nothing is
            // queued.
            if (ProvisioningHelper.isProvisioningSupported() &&
                !workProfileProvisioner.settings.getAndroidForWorkSettings().isPostProvisioningDone() &&
                running.compareAndSet(false, true)
            ) {
                threads.executeOnSecondary(
                    ProvisioningTask(
                        workProfileProvisioner,
                        intent,
                        MODE_WORK_PROFILE_SETUP
                    )
                )
            } else if (DeviceAdminChecker.adminFor(workProfileProvisioner.context)
                    .isDeviceOwnerApp(workProfileProvisioner.context.packageName) &&
                running.compareAndSet(false, true)
            ) {
                // Reached when setup is unsupported, post-provisioning is already done, or running
                // blocked the first branch. The app must also be device owner.
                threads.executeOnSecondary(
                    ProvisioningTask(
                        workProfileProvisioner,
                        intent,
                        MODE_INIT_DEVICE_OWNER
                    )
                )
            }
        }
    }
}
