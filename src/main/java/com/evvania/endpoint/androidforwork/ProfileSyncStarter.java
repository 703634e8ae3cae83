/*
 * Starts cross-profile sync. When provisioning support is cached as available, it starts the
 * connector and requests settings. Otherwise, if a work profile is recorded as created, it starts
 * the manager's service and, for the Activation2 activation type, forwards ticket data.
 */
package com.evvania.endpoint.androidforwork;

import activation.ActivationParams;
import javax.inject.Provider;

import com.evvania.kmsshared.settings.LicenseSectionSettings;
import com.evvania.kmsshared.settings.Settings;

public final class ProfileSyncStarter {
    public final Provider connectorProvider;
    public final ProvisioningHelper profileState;
    public final Provider profileSettingsProvider;
    public final Settings settings;

    public ProfileSyncStarter(ProvisioningHelper provisioningHelper, Settings settings, Provider provider, Provider provider2) {
        this.profileState = provisioningHelper;
        this.settings = settings;
        this.connectorProvider = provider;
        this.profileSettingsProvider = provider2;
    }

    public final void sync() {
        // The early return means both branches never run in the same call.
        if (this.profileState.isProvisioningSupportedCached()) {
            PersonalProfileConnector personalProfileConnector = (PersonalProfileConnector) this.connectorProvider.get();
            personalProfileConnector.start();
            ProfileSyncCommand profileSyncCommand = new ProfileSyncCommand(ProfileSyncCommandType.GetSettings, false);
            // start returns without waiting for the link, so this request is made before any
            // handshake is known to have finished.
            personalProfileConnector.commandSender.request(profileSyncCommand);
            return;
        }
        if (this.settings.getAndroidForWorkSettings().isProfileCreated()) {
            // The provided object is cast to AndroidForWorkManager, so the provider must supply
            // that concrete type or a ClassCastException follows.
            AndroidForWorkManager androidForWorkManager = (AndroidForWorkManager) ((ProfileSyncMarker) this.profileSettingsProvider.get());
            androidForWorkManager.startService();
            if (androidForWorkManager.settings.getLicenseSettings().getActivationType() == LicenseSectionSettings.ActivationType.Activation2) {
                // The ticket and data come from a freshly constructed ActivationParams.
                ActivationParams activationParams = new ActivationParams();
                androidForWorkManager.putTicketData((String) activationParams.ticket, (String) activationParams.data);
            }
        }
    }
}
