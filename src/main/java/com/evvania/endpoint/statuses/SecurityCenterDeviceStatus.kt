package com.evvania.endpoint.statuses

/**
 * Limitations of the device that are reported to the administration server; the server settings
 * give each one a severity.
 */
enum class SecurityCenterDeviceStatus {
    AntivirusProtectionUnavailable,
    AppControlUnavailable,
    DeviceLockUnavailable,
    KsnAgreementAcceptedByAdminOldVersion,
    LocationUnavailable,
    MarketingAgreementAcceptedByAdminOldVersion,
    WebFilteringUnavailable,
    WebFilteringUnavailableBecauseAgreementNotAcceptedOldPlugin
}
