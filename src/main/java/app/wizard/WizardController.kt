/*
 * Drives the first-run wizard on top of WizardBase. It fetches its collaborators from the injector
 * component when constructed, and registers each WizardStep with a condition object. determineStep
 * runs a fixed series of live checks and returns the first step that applies, or None. showStep
 * also stamps the wizard start time. onCompleted later turns that time into a completion-time
 * analytics event, marks the wizard done in both settings stores, starts the main activity and
 * finishes this one.
 */
package app.wizard

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.antivirus.AntivirusBasesUpdater
import app.wizard2.LicenseActivationCondition
import app.hds2.HdsSyncer
import app.galrevan.GalreVanController
import app.galrevan.ManagedConfigurationsController
import app.support.DelegatingAdapter
import app.wizard2.AntitheftStepCondition
import app.wizard2.PermissionsStep
import background.work.ServiceWorkerBridge
import com.google.android.gms.internal.measurement.Z
import com.fenvevel.wizard.WizardStep
import com.evvania.AppPackageUtils
import com.evvania.App as Injector
import com.evvania.KisMainActivity
import com.evvania.antivirus.AntivirusUpdateReason
import com.evvania.endpoint.InstallSourceCheck
import com.evvania.endpoint.SyncManager
import com.evvania.endpoint.androidforwork.WorkProfileConfigurator
import com.evvania.endpoint.certificate.CertificateInstallRequirement
import com.evvania.kmsshared.ProfileSession
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.Tag
import com.evvania.settings.SimplePreferences
import conditions.Condition
import eula.EulaManager
import holders.ComponentHolder
import dagger.internal.Preconditions
import app.dependency.LazyDependencyFactory
import wizard.ui.ScreenHelper
import unnamed.AppUtils
import unnamed.GeneralSettings
import unnamed.Settings2
import unnamed.WizardSettings
import wizard.ui.WizardScreens

class WizardController(activity: FragmentActivity) : WizardBase(activity) {

    /**
     * callbacks wraps this controller and is passed to the WizardScreens built in createScreens.
     */
    val callbacks = WizardSettingsAdapter(this)
    val settings = Injector.component.settingsProvider.get() as Settings
    val endpoint = Injector.component.endpointProvider.get() as SyncManager
    val updateManager = Injector.component.updateSchedulerProvider.get() as ServiceWorkerBridge
    /**
     * The antivirus updater, work-profile configurator and EULA manager are wrapped by
     * LazyDependencyFactory. They are fetched through get() at the point of use rather than cast
     * and held here.
     */
    val antivirusUpdaterProvider = LazyDependencyFactory.create(
        Injector.component.antivirusUpdaterProvider)
    val androidForWorkProvider = LazyDependencyFactory.create(Injector.component.workProfileConfiguratorProvider)
    val logger = Injector.component.profileSessionProvider.get() as ProfileSession
    val profileSettings = Injector.component.provideProfileSettings()
    val agreementProvider = LazyDependencyFactory.create(
        Injector.component.eulaManagerProvider)
    val managedConfigurationsController = Injector.component.managedConfigurationsProvider.get() as ManagedConfigurationsController
    val endpointSettingsController = Injector.component.endpointSettingsProvider.get() as HdsSyncer
    val licenseController = Injector.component.provideLicenseController()
    /**
     * checkNotNullFromProvides runs before the ScreenHelper is built. A null application context
     * therefore fails here instead of inside the helper.
     */
    val accessibilityState = Injector.component.appModule.context.let { appContext ->
        Preconditions.checkNotNullFromProvides(appContext)
        ScreenHelper().apply { context = appContext }
    }
    val permissionsManager = Injector.component.providePermissionsManager()

    override fun createScreens(): WizardScreens {
        val wizardScreens = WizardScreens(callbacks)
        wizardScreens.add(WizardStep.Logo, DelegatingAdapter(22))
        wizardScreens.add(WizardStep.IncompatibleApps, Condition { AppPackageUtils.getInstalledRelatedApps(activity).isNotEmpty() })
        // The EulaManager is fetched once and captured by the Agreement lambda. Each later check
        // reads isEulaAccepted on this same instance, and the lambda body runs only when invoked,
        // not during createScreens.
        val eulaManager = agreementProvider.get() as EulaManager
        val agreementStep = Condition { !eulaManager.isEulaAccepted }
        wizardScreens.add(
            WizardStep.Agreement,
            agreementStep,
        )
        wizardScreens.add(WizardStep.Permissions,
            CertificateInstallRequirement(managedConfigurationsController, permissionsManager)
        )
        // The same requirement class is built here with a trailing 0 and below with a trailing 1
        // for DeviceAdmin. determineStep builds the 1 form again for its own check.
        wizardScreens.add(WizardStep.CertificateInstallation,
            CertificateInstallRequirement(activity, settings, managedConfigurationsController, 0))
        wizardScreens.add(WizardStep.EndpointSettings,
            InstallSourceCheck(endpointSettingsController, managedConfigurationsController))
        wizardScreens.add(WizardStep.DeviceAdmin,
            CertificateInstallRequirement(activity, endpoint, managedConfigurationsController, 1)
        )
        wizardScreens.add(WizardStep.AntitheftPermissions,
            AntitheftStepCondition(activity, endpoint, managedConfigurationsController, permissionsManager)
        )
        wizardScreens.add(WizardStep.Accessibility,
            InstallSourceCheck(managedConfigurationsController, accessibilityState)
        )
        wizardScreens.add(WizardStep.LicenseActivationStep,
            LicenseActivationCondition(
                profileSettings,
                settings,
                licenseController
            )
        )
        return wizardScreens
    }

    public override fun onCompleted(showNonRequiredPermissions: Boolean, shouldLaunchMainActivity: Boolean) {
        if (!shouldLaunchMainActivity) {
            ProfileSession.assertFail(
                "needLaunchMainActivity is not supported in" +
                        WizardController::class.java.simpleName + "! You must implement it if needed."
            )
        }

        // Completion is recorded in wizardSettings first, then in the Settings2 sections below, so
        // readers of either store see the wizard as finished.
        val wizardSettings = settings.wizardSettings
        wizardSettings.edit().setCompleted(true).commit()
        // The older screens read the wizard's end from these sections.
        (Settings2.instance.getSection(10) as WizardSettings).run { setValue(1, true); save() }
        (Settings2.instance.getSection(6) as GeneralSettings).run { setValue(35, AppUtils.getEulaIndex(activity)); save() }
        updateManager.cancel()
        val endpoint = endpoint as SyncManager
        endpoint.requestSync(false)
        (managedConfigurationsController as GalreVanController)
            .emitUpdate(5)

        // startTime is written by showStep when IncompatibleApps or Agreement first appears, and 0
        // means it was never set, so no event is sent. For example, a start at 1,000,000 ms and
        // completion at 1,090,000 ms sends a Value of 90,000.
        val startTime = wizardSettings.startTime
        if (startTime > 0) {
            val duration = System.currentTimeMillis() - startTime
            // The event is sent only while analytics is enabled. The bundle carries the duration
            // under "Value" with a fixed description.
            if (ComponentHolder.isAnalyticsEnabled()) {
                val bundle = Bundle()
                bundle.putLong("Value", duration)
                bundle.putString("Description", "Completion time")
                val measurement = ComponentHolder.analytics.a
                measurement.e(Z(measurement, null, "Wizard", bundle, false))
            }
        }

        val activity = activity
        val mainActivityIntent = Intent(activity, KisMainActivity::class.java)

        // Only when showNonRequiredPermissions is true does the first antivirus base update start
        // and the main activity get the extra marking it as launched straight after the wizard.
        if (showNonRequiredPermissions) {
            (antivirusUpdaterProvider.get() as AntivirusBasesUpdater)
                .startUpdate(null, AntivirusUpdateReason.FirstUpdate)
            mainActivityIntent.putExtra("com.evvania.EXTRA_RAN_AFTER_COMPLETING_FIRST_RUN_WIZARD", true)
        }
        val activityToFinish = activity
        // finish() only schedules teardown of the activity, so the startActivity call that follows
        // on the same activity still launches the main screen.
        activityToFinish.finish()
        activity.startActivity(mainActivityIntent)
        // The work-profile configurator is fetched and notified only when the profile is enabled,
        // after the main activity has been started.
        val isProfileProvisioned = settings.androidForWorkSettings.isProfileEnabled
        if (isProfileProvisioned) {
            (androidForWorkProvider.get() as WorkProfileConfigurator)
                .handleAndroidForWorkSettingsChanged()
        }
    }

    /**
     * The order of checks sets priority, so an earlier match wins even if later steps also apply.
     * For example, with the EULA unaccepted and permissions missing, Agreement is returned and
     * Permissions is reached on a later call.
     */
    override fun determineStep(): WizardStep {
        val incompatibleApps = AppPackageUtils.getInstalledRelatedApps(activity)
        if (!incompatibleApps.isEmpty()) {
            return WizardStep.IncompatibleApps
        }

        val simplePreferences = Injector.component.simplePreferencesProvider.get() as SimplePreferences
        // Logo is chosen only for an enrolled device whose logo has not been shown yet. Both flags
        // default to false when absent, so a fresh install skips it.
        if (simplePreferences.preferences.getBoolean(SimplePreferences.Key.KME_WAS_ENROLLED.value, false)
            && !simplePreferences.preferences.getBoolean(SimplePreferences.Key.FRW_LOGO_WAS_SHOWN.value, false)
        ) {
            return WizardStep.Logo
        }

        if (!(agreementProvider.get() as EulaManager).isEulaAccepted) {
            return WizardStep.Agreement
        }

        // Under managed configurations the critical tag becomes CriticalForManagedConfigurations.
        // The three PermissionsStep tags must be granted as well, or the Permissions step is
        // returned.
        val hasGalreVan = (managedConfigurationsController as GalreVanController)
            .isUsingManagedConfigurations2()
        val criticalTag = if (hasGalreVan) Tag.CriticalForManagedConfigurations else Tag.Critical
        val permissions = permissionsManager as DefaultPermissionChecker
        val allCriticalGranted = permissions.isTagGranted(criticalTag)
                && permissions.isTagGranted(PermissionsStep.PRIMARY_TAG)
                && permissions.isTagGranted(PermissionsStep.SECONDARY_TAG)
                && permissions.isTagGranted(PermissionsStep.TERTIARY_TAG)

        if (!allCriticalGranted) {
            return WizardStep.Permissions
        }

        // For these condition objects, isValid() returning true is what selects the step, so a
        // true result sends the user to DeviceAdmin or Accessibility.
        val deviceAdmin = CertificateInstallRequirement(activity, endpoint,
            managedConfigurationsController, 1)
        if (deviceAdmin.isValid()) {
            return WizardStep.DeviceAdmin
        }

        val accessibility = InstallSourceCheck(managedConfigurationsController, accessibilityState)
        if (accessibility.isValid()) {
            return WizardStep.Accessibility
        }

        return WizardStep.None
    }

    /**
     * super.showStep runs first, so the stamp happens even when that call returned early for the
     * step already shown. Because the time is written only while it is still 0, returning to these
     * pages later keeps the original start.
     */
    override fun showStep(step: WizardStep) {
        super.showStep(step)
        if ((step == WizardStep.IncompatibleApps || step == WizardStep.Agreement)
            && settings.wizardSettings.startTime == 0L
        ) {
            val now = System.currentTimeMillis()
            settings.wizardSettings.edit().setStartTime(now).commit()
        }
    }
}
