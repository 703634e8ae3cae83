package com.evvania.kmsshared.alarmscheduler;

/**
 * The kinds of alarm events. The scheduler keeps at most one pending event of each kind.
 */
public enum EventType {
    Empty,
    Scan,
    ScanExpired,
    Update,
    Synchronization,
    RetrySynchronization,
    RetryHdsSynchronization,
    StatusCheck,
    Activation2Refresh,
    Activation2InfoExpired,
    LicenseExpired,
    LicenseExpiresSoon,
    Compliance,
    LocationHistory,
    AppControlMissingApps,
    CheckDnsConnectivity,
    ScepCertificatesAutorenewal,
    PendingWebClipsCreator,
    RdpRequestShowAgain,
    RdpSessionExpired,
    TelemetryFindHiddenIcons,
    AutoRevokePermissionsStatusCheck,
    BackgroundActivityPermissionStatusCheck,
    RetryBasesUpdate,
    BasesExpired,
    AntiTheftSynchronization,
    RateUs
}
