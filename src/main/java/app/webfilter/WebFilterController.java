/*
 * Connects the web filter to its triggers and decides whether it should run. start subscribes a
 * settings handler and, unless the app is profile owner, three WebFilterEventListener instances
 * (types 0, 1 and 2) to the web filter, accessibility and endpoint event sources. It then applies
 * the license-driven state and queues an exclusion-clearing task. applyWebFilterState chooses
 * between scheduling cleanup and scheduling enable on the WebFilterManager. The manager's
 * single-thread executor runs these requests in the order they are queued.
 */
package app.webfilter;

import accessibility.AccessibilityEventSource;
import app.concurrency.ExecutorPair;
import app.devicepolicy.DevicePolicyWrapper;
import app.featureflags.FeatureFlagChecker;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.state.LicenseState;
import app.logging.LogFacade;
import app.logging.Logger2;
import app.galrevan.GalreVanEvents;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.GalreVanController;
import app.antivirus.rtp.SettingsChangeHandler;
import dagger.Lazy;
import app.state.AppState;
import com.evvania.endpoint.EndpointEventRepository;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicensedAction;

public final class WebFilterController {
    public final AppState stateProvider;
    public final WorkProfileInfo androidForWorkState;
    public final ProfileSession logger;
    public final EndpointEventRepository endpointEventSource;
    public final Lazy webFilterHolder;
    public final ExecutorPair executor;
    public final AccessibilityEventSource eventBus;
    public final FeatureFlagChecker featureFlags;
    public final ManagedConfigurationsController policy;
    public final DevicePolicyWrapper licenseChecker;
    public final SettingsProvider settingsProvider;
    public final GalreVanEvents webFilterSource;

    public WebFilterController(Lazy provider, AppState appState, ManagedConfigurationsController webFilterPolicy, ProfileSession profileSession, SettingsProvider settings, FeatureFlagChecker featureFlagChecker, DevicePolicyWrapper devicePolicyWrapper, GalreVanEvents galreVanEvents, AccessibilityEventSource accessibilityEventSource, EndpointEventRepository endpointEventRepository, ExecutorPair executorPair, WorkProfileInfo workProfileInfo) {
        this.webFilterHolder = provider;
        this.stateProvider = appState;
        this.policy = webFilterPolicy;
        this.logger = profileSession;
        this.settingsProvider = settings;
        this.featureFlags = featureFlagChecker;
        this.licenseChecker = devicePolicyWrapper;
        this.webFilterSource = galreVanEvents;
        this.eventBus = accessibilityEventSource;
        this.endpointEventSource = endpointEventRepository;
        this.executor = executorPair;
        this.androidForWorkState = workProfileInfo;
    }

    public final void start() {
        WebFilterController controller = this;
        // A missing SDK is only logged here. Subscriptions and applyWebFilterState still run, and
        // the second check below decides whether the final task is queued.
        boolean isInitialized = ((WebFilterManager) controller.webFilterHolder.get()).isSdkReady();
        if (!isInitialized) {
            ProfileSession.log("web filter is not initialized");
        }

        controller.settingsProvider.getAntiPhishingSettings().getSubject().getAll().addSubscriber(new SettingsChangeHandler(controller, 19));

        // A profile owner gets no event listeners, so web filter state, protection and
        // profile-sync events never reach the filter there.
        if (!controller.androidForWorkState.isProfileOwner()) {
            WebFilterEventListener webFilterEventListener = new WebFilterEventListener(controller, 0);
            controller.webFilterSource.subscribe(webFilterEventListener);
            WebFilterEventListener protectionEventListener = new WebFilterEventListener(controller, 1);
            controller.eventBus.subscribe(protectionEventListener);
            WebFilterEventListener endpointEventListener = new WebFilterEventListener(controller, 2);
            controller.endpointEventSource.subscribe(endpointEventListener);
        }

        // This runs before the task below is queued, so on the shared single-thread executor the
        // enable or cleanup task runs first. After a cleanup the proxy is null, and the exclusion
        // task then does nothing.
        controller.applyWebFilterState();
        WebFilterManager provider = (WebFilterManager) controller.webFilterHolder.get();

        if (!provider.isSdkReady()) {
            Logger2.logError("m", new RuntimeException("trying clean web filter before sdk ready"));
            return;
        }
        // Task id 3 falls to the default branch of WebFilterTask, which clears and saves the
        // current controller's exclusions.
        provider.executor.execute(new WebFilterTask(provider, 3));
    }


    public final void applyWebFilterState() {
        // appState and the policy field must be LicenseState and GalreVanController instances, or
        // these casts throw ClassCastException.
        LicenseState stateProvider = (LicenseState) this.stateProvider;

        // Cleanup is chosen only when the license check fails and none of managed configurations,
        // migration or provisioning applies. Example: unlicensed, no managed configurations, not
        // migrated and provisioning unsupported gives scheduleCleanup; the same device with
        // managed configurations on falls through to scheduleEnable.
        if (!stateProvider.isLicensed() || !((LicenseManager) ((LicenseController) stateProvider.licenseProvider.get())).licenseInfo.isAllowed(LicensedAction.AntiPhishing) || !stateProvider.isActive()) {
            GalreVanController controller = (GalreVanController) this.policy;
            if (!controller.isUsingManagedConfigurations() && !controller.settings.getManagedConfigurationsSettings().isMigratedFromManagedConfiguration() && !ProvisioningHelper.isProvisioningSupported()) {
                ((WebFilterManager) this.webFilterHolder.get()).scheduleCleanup();
                return;
            }
        }
        ((WebFilterManager) this.webFilterHolder.get()).scheduleEnable();
    }
}
