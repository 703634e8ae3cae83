package com.evvania.kmsshared.settings;

/**
 * Gives the sections of the settings store. Each getter returns the same section object every
 * time, so subscriptions made through it stay in place.
 */
public interface SettingsProvider {
    AdministrationSettingsSection getAdministrationSettings();

    AndroidForWorkSettingsSection getAndroidForWorkSettings();

    AntiPhishingSettingsSection getAntiPhishingSettings();

    AntiTheftSettingsSection getAntiTheftSettings();

    AntivirusSettingsSection getAntivirusSettings();

    AppConfigSettingsSection getAppConfigSettings();

    FileDeliverySettingsSection getFileDeliverySettings();

    ApplicationControlSettingsSection getApplicationControlSettings();

    BackupSettingsSection getBackupSettings();

    CertificateSettingsSection getCertificateSettings();

    DeviceLockStateSettingsSection getDeviceLockStateSettings();

    ExchangeSettingsSection getExchangeSettings();

    FcmSettingsSection getFcmSettings();

    FirewallSettingsSection getFirewallSettings();

    GdprSettingsSection getGdprSettings();

    GeneralSettingsSection getGeneralSettings();

    GmailPolicySettingsSection getGmailPolicySectionSettings();

    GoogleChromePolicySettingsSection getGoogleChromePolicySettings();

    HostedDiscoverySettingsSection getHostedDiscoveryServiceSettings();

    IssuesSettingsSection getIssuesSettings();

    KashellSettingsSection getKashellSettings();

    KesDownloaderSettingsSection getKesDownloaderSettings();

    LicenseSettingsSection getLicenseSettings();

    LinStatisticsSettingsSection getLinStatisticsSettings();

    ManagedConfigurationsSettingsSection getManagedConfigurationsSettings();

    RootCertificatesSettingsSection getRootCertificatesSettings();

    ScepSettingsSection getScepSettings();

    SecurityCenterDeviceDisplaySettingsSection getSecurityCenterDeviceDisplaySettings();

    SingleAppModeSettingsSection getSingleAppModeSettings();

    SystemManagementSettingsSection getSystemManagementSettings();

    TouchDownSettingsSection getTouchDownSettings();

    UpdateSettingsSection getUpdateSettings();

    UpgradeSettingsSection getUpgradeSettings();

    VpnSettingsSection getVpnSettings();

    WallpapersSettingsSection getWallpaperSettings();

    WebClipsSettingsSection getWebClipsSettings();

    WebServerCertificateSettingsSection getWebServerCertificateSettings();

    WifiSettingsSection getWifiSettings();

    WizardSettingsSection getWizardSettings();
}
