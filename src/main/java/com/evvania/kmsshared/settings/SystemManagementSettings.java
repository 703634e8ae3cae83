/*
 * Holds system management policy values as package-private fields and turns a KSN mode string from
 * a Bundle into two booleans. The static methods form one path: readKsnFromBundle looks up
 * USE_KSN_BUNDLE_KEY, derives the service and statistics flags through the two mapping methods,
 * and passes both flags with the editor to the policy applier. No accessors are declared, so
 * classes in the same package read and write the fields directly.
 */
package com.evvania.kmsshared.settings;

import app.galrevan.GalreVanLocks;

import android.os.Bundle;

import com.dorrarex.kts.antitheft.ComplianceWipeType;
import com.evvania.device.SystemUpdatePolicyMode;
import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.EndpointTag;
import com.evvania.endpoint.PermissionPolicy;

import java.util.Set;

public class SystemManagementSettings {
	
	
	/**
	 * Bundle key whose string value is the KSN mode that readKsnFromBundle maps into two flags.
	 */
	public static final String USE_KSN_BUNDLE_KEY = "UseKsnMode";
	public static final String ALLOW_GOOGLE_ANALYTICS_BUNDLE_KEY = "AllowGoogleAnalytics";
	
	/**
	 * Package-private with no getters or setters here. Until assigned, primitive fields hold false
	 * or zero and object fields hold null, following Java defaults.
	 */
	PermissionPolicy permissionPolicy;
	SystemUpdatePolicyMode systemUpdatePolicyMode;
	int systemUpdatePolicyWindowedModeStartMinutes;
	int systemUpdatePolicyWindowedModeEndMinutes;
	Set<String> systemUpdatePolicyFreezeWindows;
	boolean reportSystemApps;
	boolean sendReceiveSmsProhibited;
	boolean outgoingCallsProhibited;
	boolean createWindowsProhibited;
	boolean bluetoothChangesProhibited;
	boolean bluetoothOutgoingConnectionsProhibited;
	boolean dataRoamingProhibited;
	boolean allTetheringProhibited;
	boolean wifiTetheringProhibited;
	boolean bluetoothProhibited;
	boolean wifiProhibited;
	boolean wifiChangesProhibited;
	boolean wifiStateChangingProhibited;
	boolean addWifiConfigProhibited;
	boolean managedWifiChangesProhibited;
	boolean sharingAdminConfiguredWifiProhibited;
	boolean locationProhibited;
	boolean manageLocationServicesProhibited;
	boolean shareLocationProhibited;
	boolean addUsersProhibited;
	boolean removeUsersProhibited;
	boolean addingGoogleAccountsProhibited;
	boolean configDateTimeProhibited;
	boolean configLocaleProhibited;
	boolean microphoneToggleProhibited;
	boolean cameraToggleProhibited;
	boolean usbFileTransferProhibited;
	boolean modifyAccountsProhibited;
	boolean uninstallApplicationsProhibited;
	boolean appControlProhibited;
	boolean wallpaperProhibited;
	boolean ambientDisplayProhibited;
	boolean cameraProhibitedByCompliance;
	boolean usbDebuggingProhibitedByCompliance;
	boolean wifiProhibitedByCompliance;
	boolean bluetoothProhibitedByCompliance;
	boolean safeBootProhibitedByCompliance;
	boolean airplaneModeProhibitedByCompliance;
	String allowedGooglePlayAccounts;
	boolean googlePlayAccountsLimited;
	boolean reportInvisibleApps;
	boolean fingerprintAllowed;
	boolean fingerprintAllowedPreviously;
	ComplianceWipeType deleteInformationForDisabledUserWipeMode;
	boolean deleteInformationForDisabledUser;
	boolean firstUseHintsSkipEnabled;
	boolean pinOnStartUpAllowed;
	boolean accessibilityEnabledOnLastReport;
	boolean adjustVolumeProhibited;
	boolean allowAccessAccessibilitySettings;
	int accessibilityReportEventWaitingFor;
	boolean whitelistAccessibilityServicesEnabled;
	boolean userSwitchProhibited;
	boolean vpnProhibited;
	boolean usbDebuggingProhibited;
    boolean credentialsChangesProhibited;
    boolean backupServiceProhibited;
	boolean nfcProhibited;
	boolean wifiDirectProhibited;
	boolean installAppsProhibited;
	boolean uninstallAllowed;
	boolean nonMarketAppInstallationProhibited;
	boolean safeBootProhibited;
	boolean airplaneModeProhibited;
	boolean removeManagedProfilesProhibited;
	boolean cameraProhibited;
	boolean developerModeProhibited;
    boolean factoryResetProhibited;
    boolean silentModeEnabled;
    boolean systemErrorDialogsProhibited;
    boolean prohibitNetworkReset;
    boolean statusBarProhibited;
    boolean contentSuggestionsProhibited;
    boolean googleCrashReportsProhibited;
	boolean keyguardNotificationsProhibited;
	boolean keyguardCameraProhibited;
	boolean allKeyguardFeaturesProhibited;
	boolean unmuteMicrophoneProhibited;
	boolean appListReportEnabled;
	int appListHashCode;
	String encryptedInitialPassword;
	boolean configMobileNetworksProhibited;
	int passwordMinimumUpperCase;
	int passwordMinimumLowerCase;
	int passwordMinimumNumeric;
	int passwordMinimumSymbols;
	int passwordExpiresNotificationDays;
	boolean mountPhysicalMediaProhibited;
	boolean configBrightnessProhibited;
	boolean samsungSdCardAccessAllowed;
	boolean samsungSdCardWriteAllowed;
	boolean samsungSdCardMoveAllowed;
	boolean encryptionRequired;
	boolean passwordRequired;

	SystemManagementSectionSettings.PasswordQuality requiredPasswordQuality;
	int passwordMinimumNonLetter;
	int passwordMinimumLength;
	long passwordExpirationTimeout;
	int passwordHistoryLength;
	int passwordMinimumLetters;
	int maxAllowedFailedPasswordAttempts;
	boolean wipeDataOnFailedPasswordEnabled;
	boolean forcePasswordPolicyApplied;
	
	boolean disablingApplicationVerificationProhibited;
	boolean googleAnalyticsAllowed;

	boolean ksnAllowed;
	boolean ksnStatAllowed;

	boolean keyguardTrustHubStateProhibited;
	boolean keyguardFaceAllowed;
	boolean keyguardBiometricsAllowed;
	boolean keyguardIrisAllowed;
	boolean keyguardUnRedactedNotificationsProhibited;

	boolean screenCaptureProhibited;

	boolean forceScreenOnAcCharger;
	boolean forceScreenOnUsbCharger;
	boolean forceScreenOnWirelessCharger;

	long maximumTimeToLock;

    long strongAuthTimeout;

   
    /**
     * Does nothing when the key is absent, leaving the editor untouched. Otherwise the mode maps
     * to two flags: Disabled gives false and false, Extended gives true and true, and any other
     * string gives true for the service and false for statistics. policyApplier must be a
     * BooleanPolicyApplier, or the cast throws ClassCastException.
     */
    public static void readKsnFromBundle(com.evvania.kmsshared.settings.SystemManagementSettingsSection.Editor editor, Bundle bundle, EndpointTag policyApplier, GalreVanLocks presentLocks) {
        if (bundle.containsKey(USE_KSN_BUNDLE_KEY)) {
            final String ksnModeName = bundle.getString(USE_KSN_BUNDLE_KEY);
            final boolean ksnEnabled = mapKsnModeToServiceEnabled(ksnModeName);
            final boolean ksnStatEnabled = mapKsnModeToStatEnabled(ksnModeName);
            ((BooleanPolicyApplier) policyApplier).applyKsnSettings(editor, ksnEnabled, ksnStatEnabled);
        }
    }

    public static boolean mapKsnModeToServiceEnabled(String ksnMode) {
        // The comparison is case-sensitive, so only the exact string Disabled turns the service
        // off. A null mode throws NullPointerException because equals is called on it.
        return !ksnMode.equals("Disabled");
    }

    private static boolean mapKsnModeToStatEnabled(String ksnMode) {
        // True only for the exact string Extended. Since Extended is not Disabled, enabling
        // statistics always comes with the service enabled, so the two flags never read as
        // statistics on with the service off.
        return ksnMode.equals("Extended");
    }
}
