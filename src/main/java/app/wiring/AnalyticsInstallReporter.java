/*
 * Computes two analytics user properties and records them: the install channel, derived from five
 * device and configuration facts, and whether managed configurations are in use. Dependencies are
 * held as Lazy handles and resolved only inside reportUserProperties.
 */
package app.wiring;

import app.license.LicenseController;
import dagger.Lazy;
import app.state.StateHolder;
import app.strings.StringUtils2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evvania.analytics.application.actions.Analytics;
import com.evvania.analytics.application.actions.InstallChannelResolver;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.certificate.AssetCertificateChecker;
import com.evvania.kmsshared.settings.Settings;

public final class AnalyticsInstallReporter {

    public final Context context;
    public final Settings settings;
    public final Lazy licenseProvider;
    public final Lazy endpointProvider;
    public final Lazy settingsProvider;
    public final Lazy pendingProvider;

    public AnalyticsInstallReporter(
            Context context,
            Settings settings,
            Lazy licenseProvider,
            Lazy endpointProvider,
            Lazy settingsProvider,
            Lazy pendingProvider) {
        this.context = context;
        this.settings = settings;
        this.licenseProvider = licenseProvider;
        this.endpointProvider = endpointProvider;
        this.settingsProvider = settingsProvider;
        this.pendingProvider = pendingProvider;
    }

    /**
     * Reports the install channel and managed configuration user
     * properties.
     */
    public final void reportUserProperties() {
        // The value is fetched and discarded, so only the act of resolving it happens, before
        // anything else is read.
        this.pendingProvider.get();

        StateHolder settingsState = (StateHolder) this.settingsProvider.get();
        // When the holder's condition is not met, both of its providers are resolved here, still
        // before any property is computed.
        if (!settingsState.condition.isMet()) {
            settingsState.firstProvider.get();
            settingsState.secondProvider.get();
        }

        PackageManager pm = this.context.getPackageManager();
        // getInstallerPackageName can return null when no installer is recorded; calling equals on
        // the literal then yields false instead of throwing.
        String installerPackage = pm.getInstallerPackageName(this.context.getPackageName());
        boolean downloadedFromPlayStore = "com.android.vending".equals(installerPackage);

        LicenseController licenseController = (LicenseController) this.licenseProvider.get();
        String activationCode = licenseController.getPredefinedActivationCode();
        boolean hasActivationCode = StringUtils2.isNotEmpty(activationCode);

        SyncListener syncListener = (SyncListener) this.endpointProvider.get();
        // The endpoint object is cast to SyncManager; any other implementation of SyncListener
        // makes this throw ClassCastException.
        boolean syncAllowed = ((SyncManager) syncListener).isSyncAllowed();

        boolean hasAgentId = AssetCertificateChecker.hasAssetCertificate(this.context);
        boolean cloudMode = this.settings.getAdministrationSettings().isCloudMode();

        // The order of the arguments carries their meaning: Play Store origin, activation code,
        // sync permission, asset certificate, cloud mode. The resolved value is recorded as its
        // string form.
        String channel = InstallChannelResolver.resolveInstallChannel(
                downloadedFromPlayStore,
                hasActivationCode,
                syncAllowed,
                hasAgentId,
                cloudMode).toString();
        Analytics.Application.setInstallChannelUserProperty(channel);

        boolean galreVan = this.settings.getManagedConfigurationsSettings().isUsingManagedConfigurations();
        Analytics.ManagedConfigurations.setIsUsingManagedConfigurations(galreVan);
    }
}
