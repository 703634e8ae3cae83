package com.evvania.endpoint;

import app.certs.SyncResult;
import com.dorrarex.components.mdm.MdmService;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.AntiPhishingSettingsSection;
import com.evvania.kmsshared.settings.AntivirusSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SystemManagementSettingsSection;
import com.evvania.libadminkit.AdminKitCommand;

import java.util.concurrent.TimeUnit;

import knoxmdm.KnoxLicensePreferences;
import upgrade.UpgradeDownloader;

/**
 * Writes policy values that arrive from outside (managed-configuration bundles, the
 * administration server, the defaults) into the settings sections, through the section editors
 * that the caller commits.
 */
public class BooleanPolicyApplier implements EndpointTag {
    public final Settings settingsProvider;

    public BooleanPolicyApplier() {
        this(KMSApplication.getInstance().getSettings().get());
    }

    public BooleanPolicyApplier(Settings settings) {
        this.settingsProvider = settings;
    }

    /**
     * Keeps a license activation code that came with a policy: it is stored as the predefined
     * activation code, which the license manager offers for activation.
     */
    public final void submit(AdminKitCommand command) {
        if (command == null || command.activationCode == null || command.activationCode.isEmpty()) {
            return;
        }
        settingsProvider.getLicenseSettings().edit()
                .setPredefinedActivationCode(command.activationCode)
                .commit();
    }

    /**
     * Applies what a synchronisation result carries: the server's settings, written into the
     * sections that the features read, and its license command (when applyCommand is set). When
     * dirtyOnly is set, a result that is not marked dirty is skipped.
     */
    public final void applySettingsSource(SyncResult result, boolean dirtyOnly, boolean applyCommand) {
        if (result == null || (dirtyOnly && !result.getDirty())) {
            return;
        }
        if (result.getOtherItems() != null) {
            LibAdminKitSettingsMapper mapper = new LibAdminKitSettingsMapper();
            mapper.setSettings(settingsProvider);
            mapper.setContext(KMSApplication.getInstance());
            mapper.setScepCrypto(KisMainIntents.appComponent.provideCredentialsEncryptor());
            mapper.applySettings(result.getOtherItems());
            // The Samsung companion fetches the changed sections when told; it is told once the
            // start has set up the MDM plugins.
            if (MdmService.getService() != null) {
                MdmService.sendNotification(KMSApplication.getInstance());
            }
            // Knox takes the Samsung restrictions as they are stored, once its licence is active.
            if (KnoxLicensePreferences.isKpeLicenseActivated(KMSApplication.getInstance())) {
                KisMainIntents.appComponent.activationListenerSource.get().onLicenseActivated();
            }
            UpgradeDownloader.download(KMSApplication.getInstance(), result.getOtherItems().upgradeSettings);
        }
        if (applyCommand) {
            submit(result.getCommand());
        }
    }

    public void applyGoogleAnalyticsAllowed(SystemManagementSettingsSection.Editor editor, boolean allowed) {
        editor.setGoogleAnalyticsAllowed(allowed);
    }

    public void applyKsnSettings(SystemManagementSettingsSection.Editor editor, boolean ksnAllowed, boolean ksnStatAllowed) {
        editor.setKsnAllowed(ksnAllowed);
        editor.setKsnStatAllowed(ksnStatAllowed);
    }

    public void applyMonitorMode(AntivirusSettingsSection.Editor editor, MonitorMode monitorMode) {
        editor.setMonitorMode(monitorMode);
    }

    /** The KSN consents of the system management section. */
    public final void applySystemDefaults(SystemManagementSettingsSection.Editor editor, boolean ksnAllowed, boolean ksnStatAllowed) {
        applyKsnSettings(editor, ksnAllowed, ksnStatAllowed);
    }

    /** The analytics consent of the system management section. */
    public final void applyManagementFlag(SystemManagementSettingsSection.Editor editor, boolean googleAnalyticsAllowed) {
        applyGoogleAnalyticsAllowed(editor, googleAnalyticsAllowed);
    }

    /** Cloud (KSN) checks and archive checks of the on-demand scan. */
    public final void applyAntivirusFlags(AntivirusSettingsSection.Editor editor, boolean cloudCheckEnabled, boolean archivesCheckEnabled) {
        editor.setCloudCheckEnabled(cloudCheckEnabled);
        editor.setArchivesCheckEnabled(archivesCheckEnabled);
    }

    /** The web filter is on only when it is requested and allowed. */
    public final void applyAntiPhishingFlags(AntiPhishingSettingsSection.Editor editor, boolean webFilterRequested, boolean webFilterAllowed) {
        editor.setWebFilterEnabled(webFilterRequested && webFilterAllowed);
    }

    /** A time of day as the schedules store it: milliseconds since midnight. */
    public static long toTime(int hours, int minutes) {
        return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
    }
}
