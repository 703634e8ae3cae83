/*
 * Writes per-service allow flags into the CloudRequestsConfigurator singleton for three groups of
 * cloud services. Each group is a helper enum whose canBeEnabled judges one service from the
 * accepted EULA version. The KPSN group adds whether a KPSN config exists, and the web filter
 * group adds the AppState object. subscribeAll applies every group once and then registers
 * listeners. The event listener and the general-settings listener rerun all groups, while the
 * anti-phishing listener reruns only the web filter group.
 */
package alvebex;

import app.actions.SwitchingEventListener;
import app.events2.EventWrapper;
import app.factory.KsnSettingsManager;

import com.dorrarex.ksn.KsnServicesConfiguratorHelper$EulaDependentService;
import com.dorrarex.ksn.KsnServicesConfiguratorHelper$KpsnDependentService;
import com.dorrarex.ksn.KsnServicesConfiguratorHelper$WebFilterAgreementDependentServices;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.evvania.kmsshared.settings.SettingsProvider;

import eula.EulaManager;
import app.state.AppState;
import app.views.SettingsStateUpdater;

public final class KsnServicesConfigurator implements SettingsStateUpdater {
    /**
     * Despite its name, this holds the EulaManager, the source of the accepted EULA version for
     * all three groups.
     */
    public final EulaManager licenseState;
    /**
     * Handed whole to each web filter service's canBeEnabled.
     */
    public final AppState webFilterAgreement;
    /**
     * Used only for hasKpsnConfig in the KPSN group.
     */
    public final KsnSettingsManager kpsnAgreement;
    public final SettingsProvider settingsProvider;
    public final EventWrapper subscriptionRegistry;

    public KsnServicesConfigurator(EulaManager eulaManager,
                            AppState appState,
                            KsnSettingsManager settingsManager,
                            SettingsProvider settingsProvider,
                            EventWrapper eventWrapper) {
        this.licenseState = eulaManager;
        this.webFilterAgreement = appState;
        this.kpsnAgreement = settingsManager;
        this.settingsProvider = settingsProvider;
        this.subscriptionRegistry = eventWrapper;
    }

    /**
     * Applies the current state before subscribing, so the flags are right even if no event or
     * setting change ever arrives. Kind 0 is attached to anti-phishing settings and kind 1 to
     * general settings.
     */
    public final void subscribeAll() {
        updateEulaAndKpsnServices();
        subscriptionRegistry.subscribe(new SwitchingEventListener(this, 7));
        settingsProvider.getAntiPhishingSettings().getSubject().getAll().addSubscriber(new KsnSettingsListener(this, 0));
        settingsProvider.getGeneralSettings().getSubject().getAll().addSubscriber(new KsnSettingsListener(this, 1));
    }

    /** What its event listener runs on every event: all the service flags again. */
    @Override
    public void update() {
        updateEulaAndKpsnServices();
    }

    /**
     * Order of groups: EULA-only services, then the web filter services, then the KPSN services.
     * Each loop walks every constant of its enum, so a service added to an enum is configured here
     * without changes.
     */
    public final void updateEulaAndKpsnServices() {
        CloudRequestsConfigurator g = CloudRequestsConfigurator.getInstance();
        EulaManager eulaManager = licenseState;
        int acceptedEulaVersion = eulaManager.getAcceptedEulaVersion();
        for (KsnServicesConfiguratorHelper$EulaDependentService ksnServicesConfiguratorHelper$EulaDependentService : KsnServicesConfiguratorHelper$EulaDependentService.values()) {
            g.setServiceAllowed(ksnServicesConfiguratorHelper$EulaDependentService.mCloudServiceType, ksnServicesConfiguratorHelper$EulaDependentService.canBeEnabled(acceptedEulaVersion));
        }
        // Included so that a full refresh also covers the web filter group.
        updateWebFilterServices();
        CloudRequestsConfigurator g2 = CloudRequestsConfigurator.getInstance();
        // Read once per call and shared by every KPSN service. The EULA version is read again for
        // this group.
        boolean hasKpsnConfig = kpsnAgreement.hasKpsnConfig();
        int acceptedEulaVersion2 = eulaManager.getAcceptedEulaVersion();
        for (KsnServicesConfiguratorHelper$KpsnDependentService ksnServicesConfiguratorHelper$KpsnDependentService : KsnServicesConfiguratorHelper$KpsnDependentService.values()) {
            g2.setServiceAllowed(ksnServicesConfiguratorHelper$KpsnDependentService.mCloudServiceType, ksnServicesConfiguratorHelper$KpsnDependentService.canBeEnabled(acceptedEulaVersion2, hasKpsnConfig));
        }
    }

    /**
     * Runs alone when anti-phishing settings change, and as part of every full refresh.
     */
    public final void updateWebFilterServices() {
        CloudRequestsConfigurator g = CloudRequestsConfigurator.getInstance();
        EulaManager eulaManager = licenseState;
        int acceptedEulaVersion = eulaManager.getAcceptedEulaVersion();
        for (KsnServicesConfiguratorHelper$WebFilterAgreementDependentServices ksnServicesConfiguratorHelper$WebFilterAgreementDependentServices : KsnServicesConfiguratorHelper$WebFilterAgreementDependentServices.values()) {
            g.setServiceAllowed(ksnServicesConfiguratorHelper$WebFilterAgreementDependentServices.mCloudServiceType, ksnServicesConfiguratorHelper$WebFilterAgreementDependentServices.canBeEnabled(acceptedEulaVersion, webFilterAgreement));
        }
    }
}
