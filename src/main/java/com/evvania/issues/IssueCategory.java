package com.evvania.issues;

/**
 * What an issue is about. The administration server can switch the issues of a category off;
 * the administration settings keep that per category.
 */
public enum IssueCategory {
    Unknown,
    AntivirusBases,
    AntivirusDisabled,
    AntivirusNewObjectsToScan,
    AppControlPolicy,
    CommercialLicenseExpired,
    DangerousSettings,
    EmptySyncSettings,
    LicenseStatus,
    PasswordPolicy,
    PendingCertificateInstall,
    ProxyAuthSettings,
    Sync,
    TrialLicenseStatus,
    UndefinedLicence,
    UpdHostsNotAvailable,
    Upgrade,
    WebControlDisabled
}
