/*
 * Lists every notification the app posts and ties each one to a channel id string. getChannelId
 * returns that string, and the literals must match the ids in KmsNotificationChannel for the
 * notification to land in the intended channel.
 */
package com.evvania.gui.notifications;

public enum NotificationId {
    /**
     * Its string equals none of the channel ids in KmsNotificationChannel.
     */
    @Deprecated
    Persistent("Do not use that"),

    /**
     * The antivirus channel has high importance and has badge, lights and DND bypass all on.
     */
    AppMonitor("ANTIVIRUS_CHANNEL_ID"),
    FileMonitor("ANTIVIRUS_CHANNEL_ID"),
    RemoveThreatDialogue("ANTIVIRUS_CHANNEL_ID"),

    ScheduledScan("SCAN_CHANNEL_ID"),
    ScheduledUpdate("SCAN_CHANNEL_ID"),

    /**
     * Work-profile, fingerprint, anti-theft and password-expiry notices share the control channel,
     * which has lights but no badge.
     */
    WorkProfileAppHidden("CONTROL_CHANNEL_ID"),
    WorkProfileProvision("CONTROL_CHANNEL_ID"),
    FingerprintAvailability("CONTROL_CHANNEL_ID"),
    AntiThiefCommand("CONTROL_CHANNEL_ID"),
    PasswordExpires("CONTROL_CHANNEL_ID"),

    Foreground("FOREGROUND_CHANNEL_ID"),

    AutoStartPermission("PERMISSION_CHANNEL_ID"),

    UpdateCompleted("APP_MAINTENANCE_CHANNEL_ID"),
    UpdateRequired("APP_MAINTENANCE_CHANNEL_ID"),
    Discovery("APP_MAINTENANCE_CHANNEL_ID"),

    AntivirusDisabled("COMPLIANCE_CONTROL_CHANNEL_ID"),
    AntivirusBasesOutdated("COMPLIANCE_CONTROL_CHANNEL_ID"),

    AppControlForbiddenAppsInstalled("COMPLIANCE_CONTROL_CHANNEL_ID"),
    AppControlAppsFromForbiddenCategoriesInstalled("COMPLIANCE_CONTROL_CHANNEL_ID"),
    AppControlMissedMandatoryApps("COMPLIANCE_CONTROL_CHANNEL_ID"),

    CorporateSecurityOsOutdated("COMPLIANCE_CONTROL_CHANNEL_ID"),
    CorporateSecurityNoRegularSync("COMPLIANCE_CONTROL_CHANNEL_ID"),
    CorporateSecurityOsRooted("COMPLIANCE_CONTROL_CHANNEL_ID"),
    CorporateSecurityPassword("COMPLIANCE_CONTROL_CHANNEL_ID"),

    AppVersionOutdated("COMPLIANCE_CONTROL_CHANNEL_ID"),

    SimCardComplianceRequired("COMPLIANCE_CONTROL_CHANNEL_ID"),

    GeofenceBreached("COMPLIANCE_CONTROL_CHANNEL_ID"),

    /**
     * "ADMIN_MESSAGE_ID" is also the id of KmsNotificationChannel.AdminMessage.
     */
    AdminMessage("ADMIN_MESSAGE_ID"),

    LocationPermissionsMissing("COMPLIANCE_CONTROL_CHANNEL_ID"),

    /**
     * Shares the low-importance foreground channel with Foreground.
     */
    RemoteControlActive("FOREGROUND_CHANNEL_ID")
    ;

    private final String mChannelId;

    NotificationId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelId() {
        return mChannelId;
    }
}
