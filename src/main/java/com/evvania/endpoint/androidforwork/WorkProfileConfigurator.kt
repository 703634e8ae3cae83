/*
 * Watches Android for Work settings and reacts either by prompting for work-profile setup or by
 * starting a profile task in the background. Construction sets initialized and prepares lazy
 * lookups of the DevicePolicyManager and of this package's active admin component. It then
 * subscribes two handlers, so they can fire as soon as the object exists. The admin component
 * feeds enableSystemAppInProfile, which turns on a system app through the device policy manager.
 */
package com.evvania.endpoint.androidforwork

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsSubscriber
import com.evvania.kmsshared.settings.SubscribableSetting
import app.concurrency.ExecutorPair
import app.featureflags.FeatureFlagChecker
import javax.inject.Provider
import app.license.LicenseController
import app.log.AppLog as Logger
import notifications.WorkProfileNotification

class WorkProfileConfigurator(
    val context: Context,
    val settings: Settings,
    val licenseController: LicenseController,
    val workProfileConfigNotifier: Provider<WorkProfileNotification>,
    val workProfileInfoProvider: WorkProfileInfoProvider,
    val workProfileUtils: ProvisioningApi,
    val featureFlagsConfig: FeatureFlagChecker,
    val threads: Provider<ExecutorPair>,
    val workProfileConnector: Provider<*>
) {
    /**
     * Set true in init before the subscriptions are made; handleAndroidForWorkSettingsChanged does
     * nothing while it is false.
     */
    var initialized: Boolean
    val devicePolicyManager: Lazy<DevicePolicyManager>
    val adminComponentName: Lazy<ComponentName?>
    val subscriptions = CompositeSettingSubscription()

    init {
        this.initialized = true

        this.devicePolicyManager = lazy<DevicePolicyManager> {
            context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        }
        this.adminComponentName = lazy<ComponentName?> {
            // Picks the first active admin whose package is this app's; the result is null when
            // there are no active admins or none belongs to this package.
            devicePolicyManager.value.activeAdmins?.firstOrNull { it.packageName == context.packageName }
        }

        subscribeToSettings()
    }

    fun subscribeToSettings() {
        var subscriber: SettingsSubscriber = SettingsSubscriber(this::handleAndroidForWorkSettingsChanged)
        var setting: SubscribableSetting = settings.androidForWorkSettings.getSubject().getAll()
        // The first subscriber listens to the subject for all settings, with an empty array of
        // extra settings; the second listens only to the profile-enabled setting.
        subscriptions.subscribe(subscriber, setting, *arrayOf<SubscribableSetting>())

        subscriber = SettingsSubscriber(this::handleAfwProfileEnabledSettingChanged)
        setting = settings.androidForWorkSettings.getSubject().getProfileEnabled()
        subscriptions.subscribe(subscriber, setting)
    }

    fun handleAndroidForWorkSettingsChanged() {
        // Shows the setup notification only when all four checks hold: initialized, setup wizard
        // completed, provisioning can start and WorkProfileUtils reports that profile setup is
        // needed. Evaluation stops at the first false check.
        if (initialized
            && settings.getWizardSettings().isCompleted()
            && workProfileUtils.canStartProvisioning()
            && WorkProfileUtils.isProfileSetupNeeded(settings, licenseController, workProfileInfoProvider)
        ) {
            workProfileConfigNotifier.get().show()
        }
    }

    private fun handleAfwProfileEnabledSettingChanged() {
        val androidForWorkSettings = settings.androidForWorkSettings
        // Acts only when the delete-work-profile feature flag is on and the profile exists but is
        // disabled; the WorkProfileTask for this object is then handed to the secondary executor
        // instead of running inline.
        if (featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6270944_DELETE_WORK_PROFILE)
            && androidForWorkSettings.isProfileCreated && !androidForWorkSettings.isProfileEnabled
        ) {
            threads.get().executeOnSecondary(WorkProfileTask(this, 0))
        }
    }

    fun enableSystemAppInProfile(pkg: String?) {
        // adminComponentName must be non-null here: with no matching active admin, the non-null
        // assertion throws NullPointerException, which this catch does not handle. An
        // IllegalArgumentException is logged as a warning with the package and the reason to every
        // log sink, and the method then returns normally.
        try {
            devicePolicyManager.value
                .enableSystemApp(adminComponentName.value!!, pkg)
        } catch (e: IllegalArgumentException) {
            val message = "Failed to enable system application in work profile: " + pkg + "; Reason: " + e.message
            val tag = Logger.createTag("I")
            for (sink in Logger.getInstance().sinks) {
                sink.warn(tag, message, e)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

}
