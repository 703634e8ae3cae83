/*
 * Keeps device-management policy values (restrictions, keyguard and password rules, reporting
 * flags and system-update options) as typed entries of one named section, through the put and get
 * helpers inherited from AbstractSettingsSection, which receives the SharedPreferences given to
 * the constructor. Writes go through an Editor from edit(): each setter puts one value under a
 * fixed Key string and returns the editor so calls chain, and fromBundle applies selected values
 * taken from an incoming Bundle. Reads happen directly on the section through typed getters, each
 * of which supplies a fixed default when its key holds nothing. Change listening goes through a
 * Subject from getSubject(), whose methods hand out SubscribableSetting objects that add or remove
 * subscribers for one key, or for every key through the empty key. A Key string is what links a
 * setter, its getter and its subscription, and every read and write passes the same section name.
 */
package com.evvania.kmsshared.settings;

import app.galrevan.GalreVanLocks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorrarex.kts.antitheft.ComplianceWipeType;
import com.evvania.device.SystemUpdatePolicyMode;
import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.EndpointTag;
import com.evvania.endpoint.PermissionPolicy;

import codec.Base64Processor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Concrete section over AbstractSettingsSection. The read methods of
 * SystemManagementSectionSettings are answered straight from stored values with per-key defaults,
 * and writes are made only through the nested Editor, which is an inner class tied to the instance
 * that made it.
 */
public final class SystemManagementSettingsSection extends AbstractSettingsSection implements SystemManagementSectionSettings {
    /**
     * Section name passed to the base constructor and to every put and get call in this class.
     * Changing it points all reads and writes at a different section, so values written under the
     * old name would no longer be read here.
     */
    private static final String RUNTIME_PERMISSIONS_SECTION_NAME = "SystemManagementSettings";

    /**
     * String keys under which each setting is written, read and watched. Only the string values
     * matter to storage: renaming a constant is harmless, but changing a value means reads stop
     * finding what was written under the old string. The private constructor blocks instances, and
     * the private modifiers on the later constants don't limit the enclosing class, since Java
     * lets it use a nested class's private members.
     */
    private static class Key {
        static final String DISABLING_APPLICATION_VERIFICATION_PROHIBITED = "disablingApplicationVerificationProhibited";
        static final String FACTORY_RESET_PROHIBITED = "factoryResetProhibited";
        static final String INSTALL_APPS_PROHIBITED = "installAppsProhibited";
        static final String REMOVE_MANAGED_PROFILES_PROHIBITED = "removeManagedProfilesProhibited";
        static final String UNINSTALL_APPLICATIONS_PROHIBITED = "uninstallApplicationsProhibited";
        static final String UNINSTALL_ALLOWED = "uninstallAllowed";
        /**
         * Read by getUninstallAccessMode as an UninstallAccessMode enum, falling back to Allow
         * when nothing is stored.
         */
        static final String UNINSTALL_ACCESS_MODE = "uninstallAccessMode";
        static final String PROHIBIT_NETWORK_RESET = "prohibitNetworkReset";
        static final String SAFE_BOOT_PROHIBITED_BY_COMPLIANCE = "safeBootProhibitedByCompliance";
        static final String SILENT_MODE_ENABLED = "silentModeEnabled";
        static final String FIRST_USE_HINTS_SKIP_ENABLED = "firstUseHintsSkipEnabled";
        static final String SYSTEM_ERROR_DIALOGS_PROHIBITED = "systemErrorDialogsProhibited";
        /**
         * The constant name is singular but the stored string is googlePlayAccountsLimited;
         * anything that inspects stored data must use the string value.
         */
        static final String GOOGLE_PLAY_ACCOUNT_LIMITED = "googlePlayAccountsLimited";
        static final String ALLOWED_GOOGLE_PLAY_ACCOUNTS = "allowedGooglePlayAccounts";
        /**
         * Stored under the string encryptedInitialPassword. The value is a plain String passed
         * through setEncryptedInitialPassword and is neither encoded nor decoded in this class.
         */
        static final String INITIAL_PASSWORD = "encryptedInitialPassword";
        static final String USER_SWITCH_PROHIBITED = "userSwitchProhibited";
        static final String DELETE_INFORMATION_FOR_DISABLED_USER = "deleteInformationForDisabledUser";
        static final String DELETE_INFORMATION_FOR_DISABLED_USER_WIPE_MODE = "deleteInformationForDisabledUserWipeMode";
        static final String GOOGLE_ANALYTICS_ALLOWED = "googleAnalyticsAllowed";
        static final String ADD_USERS_PROHIBITED = "addUsersProhibited";
        static final String REMOVE_USERS_PROHIBITED = "removeUsersProhibited";
        static final String CREDENTIALS_CHANGES_PROHIBITED = "credentialsChangesProhibited";
        static final String SEND_RECEIVE_SMS_PROHIBITED = "sendReceiveSmsProhibited";
        static final String MODIFY_ACCOUNTS_PROHIBITED = "modifyAccountsProhibited";
        static final String OUTGOING_CALLS_PROHIBITED = "outgoingCallsProhibited";
        static final String MOUNT_PHYSICAL_MEDIA_PROHIBITED = "mountPhysicalMediaProhibited";
        static final String CONFIG_DATE_TIME_PROHIBITED = "configDateTimeProhibited";
        static final String CREATE_WINDOWS_PROHIBITED = "createWindowsProhibited";
        static final String MANAGED_WIFI_CHANGES_PROHIBITED = "managedWifiChangesProhibited";
        static final String SHARING_ADMIN_CONFIGURED_WIFI_PROHIBITED = "sharingAdminConfiguredWifiProhibited";
        static final String WIFI_CHANGES_PROHIBITED = "wifiChangesProhibited";
        static final String ADDING_GOOGLE_ACCOUNTS_PROHIBITED = "addingGoogleAccountsProhibited";
        static final String BLUETOOTH_OUTGOING_CONNECTIONS_PROHIBITED = "bluetoothOutgoingConnectionsProhibited";
        /**
         * Both KSN flags read as true when never written, unlike most flags in this section, which
         * default to false.
         */
        static final String KSN_ALLOWED = "ksnAllowed";
        static final String KSN_STAT_ALLOWED = "ksnStatAllowed";
        /**
         * All three Samsung SD card flags default to true on read, so a fresh section reports
         * access, write and move as allowed until a setter stores false.
         */
        static final String SAMSUNG_SD_CARD_ACCESS_ALLOWED = "samsungSdCardAccessAllowed";
        static final String SAMSUNG_SD_CARD_WRITE_ALLOWED = "samsungSdCardWriteAllowed";
        static final String SAMSUNG_SD_CARD_MOVE_ALLOWED = "samsungSdCardMoveAllowed";

        /**
         * Keyguard group: the prohibitions read false by default, while the biometrics, face,
         * iris, fingerprint and previous-fingerprint allowances read true by default.
         */
        static final String SCREEN_CAPTURE_PROHIBITED = "screenCaptureProhibited";
        static final String KEYGUARD_CAMERA_PROHIBITED = "keyguardCameraProhibited";
        static final String KEYGUARD_NOTIFICATIONS_PROHIBITED = "keyguardNotificationsProhibited";
        static final String KEYGUARD_UNREDACTED_NOTIFICATIONS_PROHIBITED = "keyguardUnRedactedNotificationsProhibited";
        static final String KEYGUARD_TRUST_HUB_STATE_PROHIBITED = "keyguardTrustHubStateProhibited";
        static final String ALL_KEYGUARD_FEATURES_PROHIBITED = "allKeyguardFeaturesProhibited";
        static final String KEYGUARD_BIOMETRICS_ALLOWED = "keyguardBiometricsAllowed";
        static final String KEYGUARD_FACE_ALLOWED = "keyguardFaceAllowed";
        static final String KEYGUARD_IRIS_ALLOWED = "keyguardIrisAllowed";
        static final String FINGERPRINT_ALLOWED = "fingerprintAllowed";
        static final String FINGERPRINT_ALLOWED_PREVIOUSLY = "fingerprintAllowedPreviously";

        /**
         * App list reporting: the hash code is an int that reads as 4 when unset, the two
         * report-scope flags read true and the report-enabled flag reads false.
         */
        static final String APPLIST_HASH_CODE = "appListHashCode";
        static final String APPLIST_REPORT_ENABLED = "appListReportEnabled";
        static final String REPORT_INVISIBLE_APPS = "reportInvisibleApps";
        static final String REPORT_SYSTEM_APPS = "reportSystemApps";

        /**
         * Accessibility reporting state: a boolean for the last report and an int event marker
         * that reads 0 when unset, plus two policy flags that default to false.
         */
        static final String ACCESSIBILITY_ENABLED_ON_LAST_REPORT = "accessibilityEnabledOnLastReport";
        static final String ACCESSIBILITY_REPORT_EVENT_WAITING_FOR = "accessibilityReportEventWaitingFor";
        static final String WHITELIST_ACCESSIBILITY_SERVICES_ENABLED = "whitelistAccessibilityServicesEnabled";
        static final String ALLOW_ACCESS_ACCESSIBILITY_SETTINGS = "allowAccessAccessibilitySettings";

        static final String BACKUP_SERVICE_PROHIBITED = "backupServiceProhibited";
        /**
         * The constant name differs from its stored string configBrightnessProhibited;
         * setConfigBrightnessProhibited, getConfigBrightnessProhibited and
         * isConfigBrightnessProhibited all go through it.
         */
        static final String DISPLAY_SETTINGS_KEY = "configBrightnessProhibited";
        static final String CONTENT_SUGGESTIONS_PROHIBITED = "contentSuggestionsProhibited";

        static final String ADJUST_VOLUME_PROHIBITED = "adjustVolumeProhibited";
        static final String UNMUTE_MICROPHONE_PROHIBITED = "unmuteMicrophoneProhibited";

        static final String CONFIG_LOCALE_PROHIBITED = "configLocaleProhibited";

        static final String WIFI_DIRECT_PROHIBITED = "wifiDirectProhibited";
        static final String ALL_TETHERING_PROHIBITED = "allTetheringProhibited";
        static final String ADD_WIFI_CONFIG_PROHIBITED = "addWifiConfigProhibited";
        static final String DATA_ROAMING_PROHIBITED = "dataRoamingProhibited";
        static final String CONFIG_MOBILE_NETWORKS_PROHIBITED = "configMobileNetworksProhibited";

        /**
         * The wipe flag is a boolean defaulting to false; the notification-days value is an int
         * defaulting to 0.
         */
        static final String WIPE_DATA_ON_FAILED_PASSWORD_ENABLED = "wipeDataOnFailedPasswordEnabled";
        static final String PASSWORD_EXPIRES_NOTIFICATION_DAYS = "passwordExpiresNotificationDays";

        /**
         * System update policy: freeze windows are stored as an object holding a Set of Strings,
         * the mode as an enum, and the window bounds as ints whose key names say minutes.
         */
        static final String SYSTEM_UPDATE_POLICY_FREEZE_WINDOWS = "systemUpdatePolicyFreezeWindows";
        static final String SYSTEM_UPDATE_POLICY_MODE = "systemUpdatePolicyMode";
        static final String SYSTEM_UPDATE_POLICY_WINDOWED_MODE_END = "systemUpdatePolicyWindowedModeEndMinutes";
        static final String SYSTEM_UPDATE_POLICY_WINDOWED_MODE_START = "systemUpdatePolicyWindowedModeStartMinutes";

        /**
         * Password policy keys mix ints, longs, a boolean group and one enum; on read the minimum
         * length defaults to 4 and the other int counts to 0.
         */
        static final String PASSWORD_MIN_LENGTH = "passwordMinimumLength";
        static final String PASSWORD_MIN_UPPER_CASE = "passwordMinimumUpperCase";
        static final String PASSWORD_MIN_LOWER_CASE = "passwordMinimumLowerCase";
        static final String PASSWORD_MIN_LETTERS = "passwordMinimumLetters";
        static final String PASSWORD_MIN_NUMERIC = "passwordMinimumNumeric";
        static final String PASSWORD_MIN_SYMBOLS = "passwordMinimumSymbols";
        static final String PASSWORD_MIN_NON_LETTER = "passwordMinimumNonLetter";
        static final String PASSWORD_HISTORY_LENGTH = "passwordHistoryLength";
        static final String PASSWORD_EXPIRATION_TIMEOUT = "passwordExpirationTimeout";
        static final String MAXIMUM_FAILED_PASSWORD_ATTEMPTS = "maxAllowedFailedPasswordAttempts";
        static final String PASSWORD_REQUIRED_QUALITY = "requiredPasswordQuality";
        static final String PASSWORD_REQUIRED = "passwordRequired";
        static final String PASSWORD_MAXIMUM_TIME_TO_LOCK = "maximumTimeToLock";
        static final String PIN_ON_STARTUP_ALLOWED = "pinOnStartUpAllowed";
        static final String FORCE_PASSWORD_POLICY_APPLIED = "forcePasswordPolicyApplied";
        static final String ENCRYPTION_REQUIRED = "encryptionRequired";
        static final String STRONG_AUTH_TIMEOUT = "strongAuthTimeout";

        /**
         * The section getters for these three read literal strings equal to these values instead
         * of the constants, so both must be changed together or reads and writes would part.
         */
        static final String FORCE_SCREEN_ON_AC_CHARGER = "forceScreenOnAcCharger";
        static final String FORCE_SCREEN_ON_USB_CHARGER = "forceScreenOnUsbCharger";
        static final String FORCE_SCREEN_ON_WIRELESS_CHARGER = "forceScreenOnWirelessCharger";

        // Subscribers registered for the empty key are notified of every setting in the section
        static final String ALL = "";

        /**
         * A Bundle key, read only in Editor.fromBundle; it is not used for storage here, where the
         * analytics flag lives under GOOGLE_ANALYTICS_ALLOWED.
         */
        static final String GOOGLE_ANALYTICS_KEY = "AllowGoogleAnalytics";
        /**
         * Stored as a PermissionPolicy enum; getPermissionPolicy falls back to Prompt when absent.
         */
        private static final String PERMISSION_POLICY = "permissionPolicy";

        /**
         * Each ByCompliance key in this group is a separate stored flag beside its plain
         * counterpart, both reading false by default; nothing in this class combines the two.
         */
        private static final String VPN_PROHIBITED = "vpnProhibited";
        private static final String SAFE_BOOT_PROHIBITED = "safeBootProhibited";
        /**
         * The constant name differs from the stored string wifiProhibited, which
         * setWifiProhibited, getWifiProhibited and isWifiProhibited use.
         */
        private static final String MOBILE_NETWORK_WIFI_PROHIBITED = "wifiProhibited";
        private static final String BLUETOOTH_PROHIBITED = "bluetoothProhibited";
        private static final String BLUETOOTH_PROHIBITED_BY_COMPLIANCE = "bluetoothProhibitedByCompliance";
        private static final String NFC_PROHIBITED = "nfcProhibited";
        private static final String MOBILE_NETWORK_WIFI_PROHIBITED_BY_COMPLIANCE = "wifiProhibitedByCompliance";
        private static final String WIFI_TETHERING_PROHIBITED = "wifiTetheringProhibited";
        private static final String WIFI_STATE_CHANGING_PROHIBITED = "wifiStateChangingProhibited";
        private static final String BLUETOOTH_CHANGES_PROHIBITED = "bluetoothChangesProhibited";
        private static final String MICROPHONE_TOGGLE_PROHIBITED = "microphoneToggleProhibited";
        /**
         * The constant name differs from the stored string nonMarketAppInstallationProhibited,
         * used by the matching setter, subscription and getter.
         */
        private static final String CREATE_NON_MARKET_APP_PROHIBITED = "nonMarketAppInstallationProhibited";
        private static final String SHARE_LOCATION_PROHIBITED = "shareLocationProhibited";
        private static final String LOCATION_PROHIBITED = "locationProhibited";
        private static final String CAMERA_TOGGLE_PROHIBITED = "cameraToggleProhibited";
        /**
         * Stored under googleCrashReportsProhibited; the setter, subscription and getter for
         * Google crash reports share it.
         */
        private static final String GOOGLE_CRASH_REPORTS = "googleCrashReportsProhibited";
        private static final String MANAGE_LOCATION_SERVICES_PROHIBITED = "manageLocationServicesProhibited";
        private static final String AIRPLANE_MODE_PROHIBITED = "airplaneModeProhibited";
        private static final String AIRPLANE_MODE_PROHIBITED_BY_COMPLIANCE = "airplaneModeProhibitedByCompliance";
        private static final String DEVELOPER_MODE_PROHIBITED = "developerModeProhibited";
        private static final String USB_FILE_TRANSFER_PROHIBITED = "usbFileTransferProhibited";
        private static final String USB_DEBUGGING_PROHIBITED = "usbDebuggingProhibited";
        private static final String USB_DEBUGGING_PROHIBITED_BY_COMPLIANCE = "usbDebuggingProhibitedByCompliance";
        private static final String AMBIENT_DISPLAY_PROHIBITED = "ambientDisplayProhibited";
        private static final String APP_CONTROL_PROHIBITED = "appControlProhibited";
        private static final String CAMERA_PROHIBITED = "cameraProhibited";
        private static final String CAMERA_PROHIBITED_BY_COMPLIANCE = "cameraProhibitedByCompliance";
        private static final String STATUS_BAR_PROHIBITED = "statusBarProhibited";
        private static final String WALLPAPER_PROHIBITED = "wallpaperProhibited";

        private Key() {
        }
    }

    /**
     * Write side of the section. Each setter forwards to an inherited put helper with the section
     * name and one Key string and then returns this, so calls chain, as in
     * edit().setCameraProhibited(true).setNfcProhibited(false). How the values reach storage is
     * left to AbstractSettingsSection.Editor.
     */
    public final class Editor extends AbstractSettingsSection.Editor implements SystemManagementSectionSettings.Editor {

        /**
         * Being an inner class, the editor carries a hidden link to the section that created it,
         * which getCurrentSettings returns.
         */
        public Editor() {
            super();
        }

        /**
         * Applies the Google Analytics value from the bundle only when the bundle holds it and
         * bundleLocks reports the key as locked, then passes the same editor, bundle, tag and
         * locks on to SystemManagementSettings.readKsnFromBundle. Returns this, so the result can
         * be chained with further setters.
         */
        public Editor fromBundle(Bundle bundle, EndpointTag tag, GalreVanLocks bundleLocks) {
            // The && stops early, so isKeyLocked is only asked about a key the bundle actually
            // contains. For example {AllowGoogleAnalytics: false} with a locked key leads to
            // applyGoogleAnalyticsAllowed(this, false); with the key unlocked, or with the key
            // missing, nothing is applied for analytics.
            if (bundle.containsKey(Key.GOOGLE_ANALYTICS_KEY) && bundleLocks.isKeyLocked(bundle, Key.GOOGLE_ANALYTICS_KEY)) {
                // Bundle.getBoolean gives false when the value under the key is not a boolean, so
                // a value of the wrong type is applied as false. The cast on the next line
                // requires tag to implement BooleanPolicyApplier; any other tag throws
                // ClassCastException once this branch runs.
                final boolean googleAnalyticsAllowed = bundle.getBoolean(Key.GOOGLE_ANALYTICS_KEY);
                ((BooleanPolicyApplier) tag).applyGoogleAnalyticsAllowed(this, googleAnalyticsAllowed);
            }
            // Runs whether or not the analytics branch above ran, and receives this same editor,
            // so anything it writes joins this editor's other values.
            SystemManagementSettings.readKsnFromBundle(this, bundle, tag, bundleLocks);
            return this;
        }

        /**
         * Gives access to the section this editor writes to, such as for reading current values
         * while building changes.
         */
        public SystemManagementSettingsSection getCurrentSettings() {
            return SystemManagementSettingsSection.this;
        }

        /**
         * Writes vpnProhibited; isVpnProhibited reads it back and yields false until a value is
         * stored.
         */
        public SystemManagementSettingsSection.Editor setVpnProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.VPN_PROHIBITED, value);
            return this;
        }

        /**
         * Writes safeBootProhibited, kept apart from the compliance variant; reads default to
         * false.
         */
        public Editor setSafeBootProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAFE_BOOT_PROHIBITED, value);
            return this;
        }

        /**
         * Writes the compliance variant safeBootProhibitedByCompliance, independent of
         * setSafeBootProhibited; reads default to false.
         */
        public Editor setSafeBootProhibitedByCompliance(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAFE_BOOT_PROHIBITED_BY_COMPLIANCE, value);
            return this;
        }

        /**
         * Writes under the string wifiProhibited via MOBILE_NETWORK_WIFI_PROHIBITED;
         * isWifiProhibited reads the same key with a false default.
         */
        public Editor setWifiProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MOBILE_NETWORK_WIFI_PROHIBITED, value);
            return this;
        }

        /**
         * Writes bluetoothProhibited, separate from the compliance variant and from the
         * Bluetooth-changes flag; reads default to false.
         */
        public Editor setBluetoothProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_PROHIBITED, value);
            return this;
        }

        /**
         * Writes bluetoothProhibitedByCompliance, stored apart from setBluetoothProhibited; reads
         * default to false.
         */
        public Editor setBluetoothProhibitedByCompliance(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_PROHIBITED_BY_COMPLIANCE, value);
            return this;
        }

        /**
         * Writes nfcProhibited; isNfcProhibited defaults to false when unset.
         */
        public Editor setNfcProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.NFC_PROHIBITED, value);
            return this;
        }

        /**
         * Writes wifiProhibitedByCompliance, stored beside but separate from wifiProhibited; reads
         * default to false.
         */
        public Editor setWifiProhibitedByCompliance(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MOBILE_NETWORK_WIFI_PROHIBITED_BY_COMPLIANCE, value);
            return this;
        }

        /**
         * Writes wifiTetheringProhibited; the all-tethering flag is a different key set by
         * setAllTetheringProhibited.
         */
        public Editor setWifiTetheringProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_TETHERING_PROHIBITED, value);
            return this;
        }

        /**
         * Writes wifiStateChangingProhibited; reads default to false.
         */
        public Editor setWifiStateChangingProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_STATE_CHANGING_PROHIBITED, value);
            return this;
        }

        /**
         * Writes bluetoothChangesProhibited, a key distinct from bluetoothProhibited and
         * bluetoothOutgoingConnectionsProhibited.
         */
        public Editor setBluetoothChangesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_CHANGES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes microphoneToggleProhibited; the unmute restriction is a separate key set by
         * setUnmuteMicrophoneProhibited.
         */
        public Editor setMicrophoneToggleProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MICROPHONE_TOGGLE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes shareLocationProhibited, separate from locationProhibited and
         * manageLocationServicesProhibited.
         */
        public Editor setShareLocationProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SHARE_LOCATION_PROHIBITED, value);
            return this;
        }

        /**
         * Writes locationProhibited; isLocationProhibited reads false until set.
         */
        public Editor setLocationProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.LOCATION_PROHIBITED, value);
            return this;
        }

        /**
         * Writes cameraToggleProhibited, independent of cameraProhibited and its compliance
         * variant.
         */
        public Editor setCameraToggleProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CAMERA_TOGGLE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes under the string nonMarketAppInstallationProhibited via
         * CREATE_NON_MARKET_APP_PROHIBITED; reads default to false.
         */
        public Editor setNonMarketAppInstallationProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CREATE_NON_MARKET_APP_PROHIBITED, value);
            return this;
        }

        /**
         * Writes manageLocationServicesProhibited; reads default to false.
         */
        public Editor setManageLocationServicesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MANAGE_LOCATION_SERVICES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes airplaneModeProhibited, separate from the compliance variant.
         */
        public Editor setAirplaneModeProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.AIRPLANE_MODE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes airplaneModeProhibitedByCompliance, stored apart from setAirplaneModeProhibited;
         * reads default to false.
         */
        public Editor setAirplaneModeProhibitedByCompliance(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.AIRPLANE_MODE_PROHIBITED_BY_COMPLIANCE, value);
            return this;
        }

        /**
         * Writes developerModeProhibited; isDeveloperModeProhibited reads false until set.
         */
        public Editor setDeveloperModeProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DEVELOPER_MODE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes usbFileTransferProhibited, independent of the two USB debugging keys.
         */
        public Editor setUsbFileTransferProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USB_FILE_TRANSFER_PROHIBITED, value);
            return this;
        }

        /**
         * Writes usbDebuggingProhibited, separate from the compliance variant.
         */
        public Editor setUsbDebuggingProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USB_DEBUGGING_PROHIBITED, value);
            return this;
        }

        /**
         * Writes usbDebuggingProhibitedByCompliance, stored apart from setUsbDebuggingProhibited.
         */
        public Editor setUsbDebuggingProhibitedByCompliance(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USB_DEBUGGING_PROHIBITED_BY_COMPLIANCE, value);
            return this;
        }

        /**
         * Writes screenCaptureProhibited; reads default to false.
         */
        public Editor setScreenCaptureProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SCREEN_CAPTURE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes forceScreenOnAcCharger; isForceScreenOnAcCharger reads it through an equal
         * literal string rather than this constant.
         */
        public Editor setForceScreenOnAcCharger(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FORCE_SCREEN_ON_AC_CHARGER, value);
            return this;
        }

        /**
         * Writes forceScreenOnUsbCharger; the matching getter reads it through an equal literal
         * string.
         */
        public Editor setForceScreenOnUsbCharger(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FORCE_SCREEN_ON_USB_CHARGER, value);
            return this;
        }

        /**
         * Writes forceScreenOnWirelessCharger; the matching getter reads it through an equal
         * literal string.
         */
        public Editor setForceScreenOnWirelessCharger(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FORCE_SCREEN_ON_WIRELESS_CHARGER, value);
            return this;
        }

        /**
         * Writes ambientDisplayProhibited; reads default to false.
         */
        public Editor setAmbientDisplayProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.AMBIENT_DISPLAY_PROHIBITED, value);
            return this;
        }

        /**
         * Writes appControlProhibited; reads default to false.
         */
        public Editor setAppControlProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.APP_CONTROL_PROHIBITED, value);
            return this;
        }

        /**
         * Writes cameraProhibited, independent of cameraProhibitedByCompliance and
         * cameraToggleProhibited.
         */
        public Editor setCameraProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CAMERA_PROHIBITED, value);
            return this;
        }

        /**
         * Writes cameraProhibitedByCompliance, stored apart from setCameraProhibited.
         */
        public Editor setCameraProhibitedByCompliance(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CAMERA_PROHIBITED_BY_COMPLIANCE, value);
            return this;
        }

        /**
         * Writes statusBarProhibited; reads default to false.
         */
        public Editor setStatusBarProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.STATUS_BAR_PROHIBITED, value);
            return this;
        }

        /**
         * Writes wallpaperProhibited; reads default to false.
         */
        public Editor setWallpaperProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WALLPAPER_PROHIBITED, value);
            return this;
        }

        /**
         * Writes keyguardCameraProhibited, one of several keyguard flags that are each stored
         * independently.
         */
        public Editor setKeyguardCameraProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_CAMERA_PROHIBITED, value);
            return this;
        }

        /**
         * Writes keyguardNotificationsProhibited, separate from the unredacted-notifications key.
         */
        public Editor setKeyguardNotificationsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_NOTIFICATIONS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes under the string keyguardUnRedactedNotificationsProhibited, with a capital R in
         * the middle.
         */
        public Editor setKeyguardUnRedactedNotificationsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_UNREDACTED_NOTIFICATIONS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes keyguardTrustHubStateProhibited; reads default to false.
         */
        public Editor setKeyguardTrustHubStateProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_TRUST_HUB_STATE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes allKeyguardFeaturesProhibited; storing true here does not change the individual
         * keyguard keys in this class.
         */
        public Editor setAllKeyguardFeaturesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALL_KEYGUARD_FEATURES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes keyguardBiometricsAllowed; reads default to true, so only an explicit false turns
         * it off.
         */
        public Editor setKeyguardBiometricsAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_BIOMETRICS_ALLOWED, value);
            return this;
        }

        /**
         * Writes keyguardFaceAllowed; reads default to true until false is stored.
         */
        public Editor setKeyguardFaceAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_FACE_ALLOWED, value);
            return this;
        }

        /**
         * Writes keyguardIrisAllowed; reads default to true until false is stored.
         */
        public Editor setKeyguardIrisAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_IRIS_ALLOWED, value);
            return this;
        }

        /**
         * Writes fingerprintAllowed; reads default to true until false is stored.
         */
        public Editor setFingerprintAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FINGERPRINT_ALLOWED, value);
            return this;
        }

        /**
         * Writes fingerprintAllowedPreviously, a second flag stored apart from fingerprintAllowed;
         * reads also default to true.
         */
        public Editor setFingerprintAllowedPreviously(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FINGERPRINT_ALLOWED_PREVIOUSLY, value);
            return this;
        }

        /**
         * Stores an int under appListHashCode; the getter yields 4 when nothing was stored.
         */
        public Editor setAppListHashCode(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.APPLIST_HASH_CODE, value);
            return this;
        }

        /**
         * Writes appListReportEnabled; reads default to false.
         */
        public Editor setAppListReportEnabled(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.APPLIST_REPORT_ENABLED, value);
            return this;
        }

        /**
         * Writes reportInvisibleApps; reads default to true.
         */
        public Editor setReportInvisibleApps(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REPORT_INVISIBLE_APPS, value);
            return this;
        }

        /**
         * Writes reportSystemApps; reads default to true.
         */
        public Editor setReportSystemApps(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REPORT_SYSTEM_APPS, value);
            return this;
        }

        /**
         * Writes backupServiceProhibited; reads default to false.
         */
        public Editor setBackupServiceProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BACKUP_SERVICE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes under the string configBrightnessProhibited via DISPLAY_SETTINGS_KEY;
         * isConfigBrightnessProhibited reads the same key.
         */
        public Editor setConfigBrightnessProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DISPLAY_SETTINGS_KEY, value);
            return this;
        }

        /**
         * Writes contentSuggestionsProhibited; reads default to false.
         */
        public Editor setContentSuggestionsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONTENT_SUGGESTIONS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes adjustVolumeProhibited; reads default to false.
         */
        public Editor setAdjustVolumeProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADJUST_VOLUME_PROHIBITED, value);
            return this;
        }

        /**
         * Writes unmuteMicrophoneProhibited, separate from the microphone toggle key.
         */
        public Editor setUnmuteMicrophoneProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNMUTE_MICROPHONE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes configLocaleProhibited; reads default to false.
         */
        public Editor setConfigLocaleProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONFIG_LOCALE_PROHIBITED, value);
            return this;
        }

        /**
         * Writes wifiDirectProhibited; reads default to false.
         */
        public Editor setWifiDirectProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_DIRECT_PROHIBITED, value);
            return this;
        }

        /**
         * Writes allTetheringProhibited, distinct from wifiTetheringProhibited.
         */
        public Editor setAllTetheringProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALL_TETHERING_PROHIBITED, value);
            return this;
        }

        /**
         * Writes addWifiConfigProhibited; reads default to false.
         */
        public Editor setAddWifiConfigProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADD_WIFI_CONFIG_PROHIBITED, value);
            return this;
        }

        /**
         * Writes dataRoamingProhibited; reads default to false.
         */
        public Editor setDataRoamingProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DATA_ROAMING_PROHIBITED, value);
            return this;
        }

        /**
         * Writes configMobileNetworksProhibited; reads default to false.
         */
        public Editor setConfigMobileNetworksProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONFIG_MOBILE_NETWORKS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes wipeDataOnFailedPasswordEnabled; the attempt limit itself is stored by
         * setMaxAllowedFailedPasswordAttempts.
         */
        public Editor setWipeDataOnFailedPasswordEnabled(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIPE_DATA_ON_FAILED_PASSWORD_ENABLED, value);
            return this;
        }

        /**
         * Stores an int under passwordExpiresNotificationDays; reads yield 0 when unset. No range
         * is checked here, so negative values are stored as given.
         */
        public Editor setPasswordExpiresNotificationDays(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_EXPIRES_NOTIFICATION_DAYS, value);
            return this;
        }

        /**
         * Stores the set as an object. getSystemUpdatePolicyFreezeWindows turns a null read into
         * an empty set, so readers get a non-null Set either way.
         */
        public Editor setSystemUpdatePolicyFreezeWindows(Set<String> value) {
            putObject(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_FREEZE_WINDOWS, value);
            return this;
        }

        /**
         * Stores the mode as an enum value; reads fall back to SystemUpdatePolicyMode.UserDecide
         * when absent.
         */
        public Editor setSystemUpdatePolicyMode(SystemUpdatePolicyMode value) {
            putEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_MODE, value);
            return this;
        }

        /**
         * Stores the window end as an int under systemUpdatePolicyWindowedModeEndMinutes; no
         * ordering against the start value is enforced here.
         */
        public Editor setSystemUpdatePolicyWindowedModeEndMinutes(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_END, value);
            return this;
        }

        /**
         * Stores the window start as an int; with neither bound set, both read as 0.
         */
        public Editor setSystemUpdatePolicyWindowedModeStartMinutes(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_START, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumLength; reads yield 4 when unset, unlike the other
         * minimum counts, which yield 0.
         */
        public Editor setPasswordMinimumLength(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_LENGTH, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumUpperCase; reads yield 0 when unset.
         */
        public Editor setPasswordMinimumUpperCase(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_UPPER_CASE, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumLowerCase; reads yield 0 when unset.
         */
        public Editor setPasswordMinimumLowerCase(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_LOWER_CASE, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumLetters; reads yield 0 when unset.
         */
        public Editor setPasswordMinimumLetters(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_LETTERS, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumNumeric; reads yield 0 when unset.
         */
        public Editor setPasswordMinimumNumeric(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_NUMERIC, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumSymbols; reads yield 0 when unset.
         */
        public Editor setPasswordMinimumSymbols(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_SYMBOLS, value);
            return this;
        }

        /**
         * Stores an int under passwordMinimumNonLetter; reads yield 0 when unset.
         */
        public Editor setPasswordMinimumNonLetter(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_NON_LETTER, value);
            return this;
        }

        /**
         * Stores an int under passwordHistoryLength; reads yield 0 when unset.
         */
        public Editor setPasswordHistoryLength(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_HISTORY_LENGTH, value);
            return this;
        }

        /**
         * Stores a long under passwordExpirationTimeout; reads yield 0L when unset. Units are
         * whatever the caller uses, since nothing converts them here.
         */
        public Editor setPasswordExpirationTimeout(long value) {
            putLong(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_EXPIRATION_TIMEOUT, value);
            return this;
        }

        /**
         * Stores an int under maxAllowedFailedPasswordAttempts; reads yield 0 when unset.
         */
        public Editor setMaxAllowedFailedPasswordAttempts(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MAXIMUM_FAILED_PASSWORD_ATTEMPTS, value);
            return this;
        }

        /**
         * Stores the PasswordQuality as an enum value under requiredPasswordQuality; reads fall
         * back to NUMERIC.
         */
        public Editor setRequiredPasswordQuality(PasswordQuality value) {
            putEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_REQUIRED_QUALITY, value);
            return this;
        }

        /**
         * Writes passwordRequired; reads default to false.
         */
        public Editor setPasswordRequired(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_REQUIRED, value);
            return this;
        }

        /**
         * Stores a long under maximumTimeToLock; reads yield 0L when unset.
         */
        public Editor setMaximumTimeToLock(long value) {
            putLong(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MAXIMUM_TIME_TO_LOCK, value);
            return this;
        }

        /**
         * Writes under the string pinOnStartUpAllowed; reads default to false.
         */
        public Editor setPinOnStartUpAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PIN_ON_STARTUP_ALLOWED, value);
            return this;
        }

        /**
         * Writes forcePasswordPolicyApplied; reads default to false.
         */
        @Override
        public Editor setForcePasswordPolicyApplied(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FORCE_PASSWORD_POLICY_APPLIED, value);
            return this;
        }

        /**
         * Writes encryptionRequired; reads default to false.
         */
        public Editor setEncryptionRequired(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ENCRYPTION_REQUIRED, value);
            return this;
        }

        /**
         * Stores a long under strongAuthTimeout; reads yield 0L when unset.
         */
        public Editor setStrongAuthTimeout(long value) {
            putLong(RUNTIME_PERMISSIONS_SECTION_NAME, Key.STRONG_AUTH_TIMEOUT, value);
            return this;
        }

        /**
         * Stores the PermissionPolicy as an enum value under permissionPolicy; reads fall back to
         * Prompt.
         */
        public Editor setPermissionPolicy(PermissionPolicy value) {
            putEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PERMISSION_POLICY, value);
            return this;
        }

        /**
         * Writes accessibilityEnabledOnLastReport; reads default to false.
         */
        @Override
        public SystemManagementSettingsSection.Editor setAccessibilityEnabledOnLastReport(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ACCESSIBILITY_ENABLED_ON_LAST_REPORT, value);
            return this;
        }

        /**
         * Stores an int under accessibilityReportEventWaitingFor; reads yield 0 when unset.
         */
        @Override
        public SystemManagementSettingsSection.Editor setAccessibilityReportEventWaitingFor(int value) {
            putInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ACCESSIBILITY_REPORT_EVENT_WAITING_FOR, value);
            return this;
        }

        /**
         * Writes whitelistAccessibilityServicesEnabled; reads default to false.
         */
        public SystemManagementSettingsSection.Editor setWhitelistAccessibilityServicesEnabled(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WHITELIST_ACCESSIBILITY_SERVICES_ENABLED, value);
            return this;
        }

        /**
         * Writes allowAccessAccessibilitySettings; reads default to false.
         */
        @Override
        public SystemManagementSettingsSection.Editor setAllowAccessAccessibilitySettings(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALLOW_ACCESS_ACCESSIBILITY_SETTINGS, value);
            return this;
        }

        /**
         * Writes prohibitNetworkReset; reads default to false.
         */
        public Editor setProhibitNetworkReset(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PROHIBIT_NETWORK_RESET, value);
            return this;
        }

        /**
         * Stores the string as given under allowedGooglePlayAccounts; nothing here parses or
         * splits it, and reads yield an empty string when unset.
         */
        public Editor setAllowedGooglePlayAccounts(String value) {
            putString(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALLOWED_GOOGLE_PLAY_ACCOUNTS, value);
            return this;
        }

        /**
         * Stores the given string unchanged under encryptedInitialPassword; this class applies no
         * encryption of its own.
         */
        @Override
        public Editor setEncryptedInitialPassword(String value) {
            putString(RUNTIME_PERMISSIONS_SECTION_NAME, Key.INITIAL_PASSWORD, value);
            return this;
        }

        /**
         * Writes userSwitchProhibited; reads default to false.
         */
        public Editor setUserSwitchProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USER_SWITCH_PROHIBITED, value);
            return this;
        }

        /**
         * Writes deleteInformationForDisabledUser; the kind of wipe is a separate enum key set by
         * setDeleteInformationForDisabledUserWipeMode.
         */
        public Editor setDeleteInformationForDisabledUser(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DELETE_INFORMATION_FOR_DISABLED_USER, value);
            return this;
        }

        /**
         * Stores the ComplianceWipeType as an enum value; reads fall back to CorpWipe when absent.
         */
        public Editor setDeleteInformationForDisabledUserWipeMode(ComplianceWipeType value) {
            putEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DELETE_INFORMATION_FOR_DISABLED_USER_WIPE_MODE, value);
            return this;
        }

        /**
         * Writes under the string googleCrashReportsProhibited; reads default to false.
         */
        public Editor setGoogleCrashReportsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.GOOGLE_CRASH_REPORTS, value);
            return this;
        }

        /**
         * Writes googleAnalyticsAllowed, the storage key, which differs from the Bundle key
         * fromBundle looks for; reads default to true.
         */
        public Editor setGoogleAnalyticsAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.GOOGLE_ANALYTICS_ALLOWED, value);
            return this;
        }

        /**
         * Writes addUsersProhibited; reads default to false.
         */
        public Editor setAddUsersProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADD_USERS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes removeUsersProhibited, separate from removeManagedProfilesProhibited.
         */
        public Editor setRemoveUsersProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REMOVE_USERS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes removeManagedProfilesProhibited; reads default to false.
         */
        public Editor setRemoveManagedProfilesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REMOVE_MANAGED_PROFILES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes credentialsChangesProhibited; reads default to false.
         */
        public Editor setCredentialsChangesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CREDENTIALS_CHANGES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes sendReceiveSmsProhibited; reads default to false.
         */
        public Editor setSendReceiveSmsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SEND_RECEIVE_SMS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes modifyAccountsProhibited, separate from addingGoogleAccountsProhibited.
         */
        public Editor setModifyAccountsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MODIFY_ACCOUNTS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes outgoingCallsProhibited; reads default to false.
         */
        public Editor setOutgoingCallsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.OUTGOING_CALLS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes mountPhysicalMediaProhibited; the Samsung SD card keys are stored independently.
         */
        public Editor setMountPhysicalMediaProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MOUNT_PHYSICAL_MEDIA_PROHIBITED, value);
            return this;
        }

        /**
         * Writes configDateTimeProhibited; reads default to false.
         */
        public Editor setConfigDateTimeProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONFIG_DATE_TIME_PROHIBITED, value);
            return this;
        }

        /**
         * Writes createWindowsProhibited; reads default to false.
         */
        public Editor setCreateWindowsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CREATE_WINDOWS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes managedWifiChangesProhibited, one of three Wi-Fi change keys stored
         * independently.
         */
        public Editor setManagedWifiChangesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MANAGED_WIFI_CHANGES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes sharingAdminConfiguredWifiProhibited; reads default to false.
         */
        public Editor setSharingAdminConfiguredWifiProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SHARING_ADMIN_CONFIGURED_WIFI_PROHIBITED, value);
            return this;
        }

        /**
         * Writes wifiChangesProhibited, distinct from managedWifiChangesProhibited and
         * wifiStateChangingProhibited.
         */
        public Editor setWifiChangesProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_CHANGES_PROHIBITED, value);
            return this;
        }

        /**
         * Writes addingGoogleAccountsProhibited; reads default to false.
         */
        public Editor setAddingGoogleAccountsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADDING_GOOGLE_ACCOUNTS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes bluetoothOutgoingConnectionsProhibited; reads default to false.
         */
        public Editor setBluetoothOutgoingConnectionsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_OUTGOING_CONNECTIONS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes disablingApplicationVerificationProhibited; reads default to false.
         */
        public Editor setDisablingApplicationVerificationProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DISABLING_APPLICATION_VERIFICATION_PROHIBITED, value);
            return this;
        }

        /**
         * Writes factoryResetProhibited; reads default to false.
         */
        public Editor setFactoryResetProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FACTORY_RESET_PROHIBITED, value);
            return this;
        }

        /**
         * Writes installAppsProhibited, separate from the non-market installation key.
         */
        public Editor setInstallAppsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.INSTALL_APPS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes uninstallApplicationsProhibited; reads default to false. The uninstallAllowed
         * flag is a different key with the opposite default.
         */
        public Editor setUninstallApplicationsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNINSTALL_APPLICATIONS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes uninstallAllowed; reads default to true, so a fresh section reports uninstalling
         * as allowed.
         */
        public Editor setUninstallAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNINSTALL_ALLOWED, value);
            return this;
        }

        /**
         * Writes under the string googlePlayAccountsLimited; the allowed account list is stored
         * apart by setAllowedGooglePlayAccounts.
         */
        public Editor setGooglePlayAccountsLimited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.GOOGLE_PLAY_ACCOUNT_LIMITED, value);
            return this;
        }

        /**
         * Writes silentModeEnabled; reads default to false.
         */
        @Override
        public Editor setSilentModeEnabled(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SILENT_MODE_ENABLED, value);
            return this;
        }

        /**
         * Writes firstUseHintsSkipEnabled; reads default to false.
         */
        public Editor setFirstUseHintsSkipEnabled(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FIRST_USE_HINTS_SKIP_ENABLED, value);
            return this;
        }

        /**
         * Writes systemErrorDialogsProhibited; reads default to false.
         */
        public Editor setSystemErrorDialogsProhibited(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_ERROR_DIALOGS_PROHIBITED, value);
            return this;
        }

        /**
         * Writes ksnAllowed; reads default to true. The same editor is handed to readKsnFromBundle
         * in fromBundle.
         */
        public Editor setKsnAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KSN_ALLOWED, value);
            return this;
        }

        /**
         * Writes ksnStatAllowed, separate from ksnAllowed; reads default to true.
         */
        public Editor setKsnStatAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KSN_STAT_ALLOWED, value);
            return this;
        }

        /**
         * Writes samsungSdCardAccessAllowed; reads default to true.
         */
        public Editor setSamsungSdCardAccessAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAMSUNG_SD_CARD_ACCESS_ALLOWED, value);
            return this;
        }

        /**
         * Writes samsungSdCardWriteAllowed; reads default to true and do not depend on the access
         * flag.
         */
        public Editor setSamsungSdCardWriteAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAMSUNG_SD_CARD_WRITE_ALLOWED, value);
            return this;
        }

        /**
         * Writes samsungSdCardMoveAllowed; reads default to true.
         */
        public Editor setSamsungSdCardMoveAllowed(boolean value) {
            putBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAMSUNG_SD_CARD_MOVE_ALLOWED, value);
            return this;
        }
    }

    /**
     * The executor, coroutine dispatcher and Base64Processor are only passed through to
     * AbstractSettingsSection; this class doesn't use them directly.
     */
    public SystemManagementSettingsSection(SharedPreferences preferences,
                                           Base64Processor base64Processor,
                                           Executor settingsUpdateExecutor,
                                           CoroutineDispatcher dispatcher) {
        // The section name given here is the same constant that every put and get below passes, so
        // the base and this class name one section.
        super(preferences, base64Processor, settingsUpdateExecutor, RUNTIME_PERMISSIONS_SECTION_NAME, dispatcher);
    }

    /**
     * Each call returns a new Editor bound to this section; getCurrentSettings on it returns this
     * instance.
     */
    @Override
    public Editor edit() {
        return new Editor();
    }

    /**
     * Each call builds a new Subject. It holds no fields, so any instance registers subscribers
     * the same way.
     */
    @Override
    public Subject getSubject() {
        return new Subject();
    }

    /**
     * Subscription side of the section. Each getter returns a fresh anonymous SubscribableSetting
     * that captures one Key string and forwards add and remove to the inherited
     * addSubscriberForKey and removeSubscriberForKey. Because only the key is captured, a
     * subscriber added through one returned object can be removed through another for the same
     * setting.
     */
    public final class Subject implements SystemManagementSectionSettings.Subject {

        /**
         * Subscribers are kept under vpnProhibited, the key setVpnProhibited writes.
         */
        @Override
        public SubscribableSetting getVpnProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.VPN_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.VPN_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under safeBootProhibited; the compliance variant has its own getter
         * below.
         */
        @Override
        public SubscribableSetting getSafeBootProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SAFE_BOOT_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SAFE_BOOT_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under safeBootProhibitedByCompliance, apart from the plain
         * safe-boot key.
         */
        @Override
        public SubscribableSetting getSafeBootProhibitedByCompliance() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SAFE_BOOT_PROHIBITED_BY_COMPLIANCE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SAFE_BOOT_PROHIBITED_BY_COMPLIANCE);
                }
            };
        }

        /**
         * Subscribers are kept under the string wifiProhibited, via
         * MOBILE_NETWORK_WIFI_PROHIBITED.
         */
        @Override
        public SubscribableSetting getWifiProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MOBILE_NETWORK_WIFI_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MOBILE_NETWORK_WIFI_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under bluetoothProhibited.
         */
        @Override
        public SubscribableSetting getBluetoothProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.BLUETOOTH_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.BLUETOOTH_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under bluetoothProhibitedByCompliance.
         */
        @Override
        public SubscribableSetting getBluetoothProhibitedByCompliance() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.BLUETOOTH_PROHIBITED_BY_COMPLIANCE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.BLUETOOTH_PROHIBITED_BY_COMPLIANCE);
                }
            };
        }

        /**
         * Subscribers are kept under nfcProhibited.
         */
        @Override
        public SubscribableSetting getNfcProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.NFC_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.NFC_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under wifiProhibitedByCompliance, apart from wifiProhibited.
         */
        @Override
        public SubscribableSetting getWifiProhibitedByCompliance() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MOBILE_NETWORK_WIFI_PROHIBITED_BY_COMPLIANCE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MOBILE_NETWORK_WIFI_PROHIBITED_BY_COMPLIANCE);
                }
            };
        }

        /**
         * Subscribers are kept under wifiTetheringProhibited, not the all-tethering key.
         */
        @Override
        public SubscribableSetting getWifiTetheringProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WIFI_TETHERING_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WIFI_TETHERING_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under wifiStateChangingProhibited.
         */
        @Override
        public SubscribableSetting getWifiStateChangingProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WIFI_STATE_CHANGING_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WIFI_STATE_CHANGING_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under bluetoothChangesProhibited.
         */
        @Override
        public SubscribableSetting getBluetoothChangesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.BLUETOOTH_CHANGES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.BLUETOOTH_CHANGES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under microphoneToggleProhibited.
         */
        @Override
        public SubscribableSetting getMicrophoneToggleProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MICROPHONE_TOGGLE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MICROPHONE_TOGGLE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under shareLocationProhibited.
         */
        @Override
        public SubscribableSetting getShareLocationProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SHARE_LOCATION_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SHARE_LOCATION_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under locationProhibited.
         */
        @Override
        public SubscribableSetting getLocationProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.LOCATION_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.LOCATION_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under cameraToggleProhibited.
         */
        @Override
        public SubscribableSetting getCameraToggleProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CAMERA_TOGGLE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CAMERA_TOGGLE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under the string nonMarketAppInstallationProhibited.
         */
        @Override
        public SubscribableSetting getNonMarketAppInstallationProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CREATE_NON_MARKET_APP_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CREATE_NON_MARKET_APP_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under manageLocationServicesProhibited.
         */
        @Override
        public SubscribableSetting getManageLocationServicesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MANAGE_LOCATION_SERVICES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MANAGE_LOCATION_SERVICES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under airplaneModeProhibited.
         */
        @Override
        public SubscribableSetting getAirplaneModeProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.AIRPLANE_MODE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.AIRPLANE_MODE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under airplaneModeProhibitedByCompliance.
         */
        @Override
        public SubscribableSetting getAirplaneModeProhibitedByCompliance() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.AIRPLANE_MODE_PROHIBITED_BY_COMPLIANCE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.AIRPLANE_MODE_PROHIBITED_BY_COMPLIANCE);
                }
            };
        }

        /**
         * Subscribers are kept under developerModeProhibited.
         */
        public SubscribableSetting getDeveloperModeProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.DEVELOPER_MODE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.DEVELOPER_MODE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under usbFileTransferProhibited.
         */
        @Override
        public SubscribableSetting getUsbFileTransferProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.USB_FILE_TRANSFER_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.USB_FILE_TRANSFER_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under usbDebuggingProhibited.
         */
        @Override
        public SubscribableSetting getUsbDebuggingProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.USB_DEBUGGING_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.USB_DEBUGGING_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under usbDebuggingProhibitedByCompliance.
         */
        @Override
        public SubscribableSetting getUsbDebuggingProhibitedByCompliance() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.USB_DEBUGGING_PROHIBITED_BY_COMPLIANCE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.USB_DEBUGGING_PROHIBITED_BY_COMPLIANCE);
                }
            };
        }

        /**
         * Registers under Key.ALL, the empty key, instead of a single setting; remove with the
         * same getter to drop a subscriber added here.
         */
        @Override
        public SubscribableSetting getAll() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ALL);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ALL);
                }
            };
        }

        /**
         * Subscribers are kept under screenCaptureProhibited.
         */
        @Override
        public SubscribableSetting getScreenCaptureProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SCREEN_CAPTURE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SCREEN_CAPTURE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under forceScreenOnAcCharger, the same string the section getter
         * reads as a literal.
         */
        @Override
        public SubscribableSetting getForceScreenOnAcCharger() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FORCE_SCREEN_ON_AC_CHARGER);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FORCE_SCREEN_ON_AC_CHARGER);
                }
            };
        }

        /**
         * Subscribers are kept under forceScreenOnUsbCharger.
         */
        @Override
        public SubscribableSetting getForceScreenOnUsbCharger() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FORCE_SCREEN_ON_USB_CHARGER);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FORCE_SCREEN_ON_USB_CHARGER);
                }
            };
        }

        /**
         * Subscribers are kept under forceScreenOnWirelessCharger.
         */
        @Override
        public SubscribableSetting getForceScreenOnWirelessCharger() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FORCE_SCREEN_ON_WIRELESS_CHARGER);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FORCE_SCREEN_ON_WIRELESS_CHARGER);
                }
            };
        }

        /**
         * Subscribers are kept under ambientDisplayProhibited.
         */
        @Override
        public SubscribableSetting getAmbientDisplayProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.AMBIENT_DISPLAY_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.AMBIENT_DISPLAY_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under appControlProhibited.
         */
        @Override
        public SubscribableSetting getAppControlProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.APP_CONTROL_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.APP_CONTROL_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under cameraProhibited.
         */
        @Override
        public SubscribableSetting getCameraProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CAMERA_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CAMERA_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under cameraProhibitedByCompliance.
         */
        @Override
        public SubscribableSetting getCameraProhibitedByCompliance() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CAMERA_PROHIBITED_BY_COMPLIANCE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CAMERA_PROHIBITED_BY_COMPLIANCE);
                }
            };
        }

        /**
         * Subscribers are kept under statusBarProhibited.
         */
        @Override
        public SubscribableSetting getStatusBarProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.STATUS_BAR_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.STATUS_BAR_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under wallpaperProhibited.
         */
        @Override
        public SubscribableSetting getWallpaperProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WALLPAPER_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WALLPAPER_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardCameraProhibited.
         */
        @Override
        public SubscribableSetting getKeyguardCameraProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_CAMERA_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_CAMERA_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardNotificationsProhibited.
         */
        @Override
        public SubscribableSetting getKeyguardNotificationsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_NOTIFICATIONS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_NOTIFICATIONS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardUnRedactedNotificationsProhibited.
         */
        @Override
        public SubscribableSetting getKeyguardUnRedactedNotificationsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_UNREDACTED_NOTIFICATIONS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_UNREDACTED_NOTIFICATIONS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardTrustHubStateProhibited.
         */
        @Override
        public SubscribableSetting getKeyguardTrustHubStateProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_TRUST_HUB_STATE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_TRUST_HUB_STATE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under allKeyguardFeaturesProhibited only; the individual keyguard
         * keys need their own subscriptions.
         */
        @Override
        public SubscribableSetting getAllKeyguardFeaturesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ALL_KEYGUARD_FEATURES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ALL_KEYGUARD_FEATURES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardBiometricsAllowed.
         */
        @Override
        public SubscribableSetting getKeyguardBiometricsAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_BIOMETRICS_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_BIOMETRICS_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardFaceAllowed.
         */
        @Override
        public SubscribableSetting getKeyguardFaceAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_FACE_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_FACE_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under keyguardIrisAllowed.
         */
        @Override
        public SubscribableSetting getKeyguardIrisAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KEYGUARD_IRIS_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KEYGUARD_IRIS_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under fingerprintAllowed.
         */
        @Override
        public SubscribableSetting getFingerprintAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FINGERPRINT_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FINGERPRINT_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under fingerprintAllowedPreviously, apart from fingerprintAllowed.
         */
        public SubscribableSetting getFingerprintAllowedPreviously() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FINGERPRINT_ALLOWED_PREVIOUSLY);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FINGERPRINT_ALLOWED_PREVIOUSLY);
                }
            };
        }

        /**
         * Subscribers are kept under appListHashCode, the int key.
         */
        public SubscribableSetting getAppListHashCode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.APPLIST_HASH_CODE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.APPLIST_HASH_CODE);
                }
            };
        }

        /**
         * Subscribers are kept under reportInvisibleApps.
         */
        public SubscribableSetting getReportInvisibleApps() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.REPORT_INVISIBLE_APPS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.REPORT_INVISIBLE_APPS);
                }
            };
        }

        /**
         * Subscribers are kept under reportSystemApps.
         */
        public SubscribableSetting getReportSystemApps() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.REPORT_SYSTEM_APPS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.REPORT_SYSTEM_APPS);
                }
            };
        }

        /**
         * Subscribers are kept under appListReportEnabled.
         */
        public SubscribableSetting getAppListReportEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.APPLIST_REPORT_ENABLED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.APPLIST_REPORT_ENABLED);
                }
            };
        }

        /**
         * Subscribers are kept under accessibilityEnabledOnLastReport.
         */
        public SubscribableSetting getAccessibilityEnabledOnLastReport() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ACCESSIBILITY_ENABLED_ON_LAST_REPORT);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ACCESSIBILITY_ENABLED_ON_LAST_REPORT);
                }
            };
        }

        /**
         * Subscribers are kept under accessibilityReportEventWaitingFor.
         */
        public SubscribableSetting getAccessibilityReportEventWaitingFor() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ACCESSIBILITY_REPORT_EVENT_WAITING_FOR);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ACCESSIBILITY_REPORT_EVENT_WAITING_FOR);
                }
            };
        }

        /**
         * Subscribers are kept under whitelistAccessibilityServicesEnabled.
         */
        @Override
        public SubscribableSetting getWhitelistAccessibilityServicesEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WHITELIST_ACCESSIBILITY_SERVICES_ENABLED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WHITELIST_ACCESSIBILITY_SERVICES_ENABLED);
                }
            };
        }

        /**
         * Subscribers are kept under allowAccessAccessibilitySettings.
         */
        public SubscribableSetting getAllowAccessAccessibilitySettings() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ALLOW_ACCESS_ACCESSIBILITY_SETTINGS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ALLOW_ACCESS_ACCESSIBILITY_SETTINGS);
                }
            };
        }

        /**
         * Subscribers are kept under backupServiceProhibited.
         */
        @Override
        public SubscribableSetting getBackupServiceProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.BACKUP_SERVICE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.BACKUP_SERVICE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under the string configBrightnessProhibited, via
         * DISPLAY_SETTINGS_KEY.
         */
        @Override
        public SubscribableSetting getConfigBrightnessProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.DISPLAY_SETTINGS_KEY);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.DISPLAY_SETTINGS_KEY);
                }
            };
        }

        /**
         * Subscribers are kept under contentSuggestionsProhibited.
         */
        @Override
        public SubscribableSetting getContentSuggestionsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CONTENT_SUGGESTIONS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CONTENT_SUGGESTIONS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under adjustVolumeProhibited.
         */
        @Override
        public SubscribableSetting getAdjustVolumeProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ADJUST_VOLUME_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ADJUST_VOLUME_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under unmuteMicrophoneProhibited.
         */
        @Override
        public SubscribableSetting getUnmuteMicrophoneProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.UNMUTE_MICROPHONE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.UNMUTE_MICROPHONE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under configLocaleProhibited.
         */
        @Override
        public SubscribableSetting getConfigLocaleProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CONFIG_LOCALE_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CONFIG_LOCALE_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under wifiDirectProhibited.
         */
        @Override
        public SubscribableSetting getWifiDirectProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WIFI_DIRECT_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WIFI_DIRECT_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under allTetheringProhibited.
         */
        @Override
        public SubscribableSetting getAllTetheringProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ALL_TETHERING_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ALL_TETHERING_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under systemUpdatePolicyFreezeWindows, the object-valued key.
         */
        @Override
        public SubscribableSetting getSystemUpdatePolicyFreezeWindows() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_FREEZE_WINDOWS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_FREEZE_WINDOWS);
                }
            };
        }

        /**
         * Subscribers are kept under systemUpdatePolicyMode.
         */
        @Override
        public SubscribableSetting getSystemUpdatePolicyMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_MODE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_MODE);
                }
            };
        }

        /**
         * Subscribers are kept under systemUpdatePolicyWindowedModeEndMinutes; the start bound has
         * its own key and getter.
         */
        @Override
        public SubscribableSetting getSystemUpdatePolicyWindowedModeEndMinutes() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_END);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_END);
                }
            };
        }

        /**
         * Subscribers are kept under systemUpdatePolicyWindowedModeStartMinutes.
         */
        @Override
        public SubscribableSetting getSystemUpdatePolicyWindowedModeStartMinutes() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_START);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_START);
                }
            };
        }

        /**
         * Subscribers are kept under passwordExpiresNotificationDays.
         */
        public SubscribableSetting getPasswordExpiresNotificationDays() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_EXPIRES_NOTIFICATION_DAYS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_EXPIRES_NOTIFICATION_DAYS);
                }
            };
        }

        /**
         * Subscribers are kept under wipeDataOnFailedPasswordEnabled.
         */
        @Override
        public SubscribableSetting getWipeDataOnFailedPasswordEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WIPE_DATA_ON_FAILED_PASSWORD_ENABLED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WIPE_DATA_ON_FAILED_PASSWORD_ENABLED);
                }
            };
        }

        /**
         * Subscribers are kept under addWifiConfigProhibited.
         */
        @Override
        public SubscribableSetting getAddWifiConfigProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ADD_WIFI_CONFIG_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ADD_WIFI_CONFIG_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under dataRoamingProhibited.
         */
        @Override
        public SubscribableSetting getDataRoamingProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.DATA_ROAMING_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.DATA_ROAMING_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under configMobileNetworksProhibited.
         */
        @Override
        public SubscribableSetting getConfigMobileNetworksProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CONFIG_MOBILE_NETWORKS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CONFIG_MOBILE_NETWORKS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumLength; each password rule has its own key, so
         * watching the whole policy takes one subscription per key or getAll.
         */
        @Override
        public SubscribableSetting getPasswordMinimumLength() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_LENGTH);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_LENGTH);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumUpperCase.
         */
        @Override
        public SubscribableSetting getPasswordMinimumUpperCase() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_UPPER_CASE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_UPPER_CASE);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumLowerCase.
         */
        @Override
        public SubscribableSetting getPasswordMinimumLowerCase() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_LOWER_CASE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_LOWER_CASE);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumLetters.
         */
        @Override
        public SubscribableSetting getPasswordMinimumLetters() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_LETTERS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_LETTERS);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumNumeric.
         */
        @Override
        public SubscribableSetting getPasswordMinimumNumeric() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_NUMERIC);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_NUMERIC);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumSymbols.
         */
        @Override
        public SubscribableSetting getPasswordMinimumSymbols() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_SYMBOLS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_SYMBOLS);
                }
            };
        }

        /**
         * Subscribers are kept under passwordMinimumNonLetter.
         */
        @Override
        public SubscribableSetting getPasswordMinimumNonLetter() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MIN_NON_LETTER);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MIN_NON_LETTER);
                }
            };
        }

        /**
         * Subscribers are kept under passwordHistoryLength.
         */
        @Override
        public SubscribableSetting getPasswordHistoryLength() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_HISTORY_LENGTH);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_HISTORY_LENGTH);
                }
            };
        }

        /**
         * Subscribers are kept under passwordExpirationTimeout.
         */
        @Override
        public SubscribableSetting getPasswordExpirationTimeout() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_EXPIRATION_TIMEOUT);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_EXPIRATION_TIMEOUT);
                }
            };
        }

        /**
         * Subscribers are kept under maxAllowedFailedPasswordAttempts.
         */
        @Override
        public SubscribableSetting getMaxAllowedFailedPasswordAttempts() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MAXIMUM_FAILED_PASSWORD_ATTEMPTS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MAXIMUM_FAILED_PASSWORD_ATTEMPTS);
                }
            };
        }

        /**
         * Subscribers are kept under requiredPasswordQuality.
         */
        @Override
        public SubscribableSetting getRequiredPasswordQuality() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_REQUIRED_QUALITY);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_REQUIRED_QUALITY);
                }
            };
        }

        /**
         * Subscribers are kept under passwordRequired.
         */
        @Override
        public SubscribableSetting getPasswordRequired() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_REQUIRED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_REQUIRED);
                }
            };
        }

        /**
         * Subscribers are kept under maximumTimeToLock, via PASSWORD_MAXIMUM_TIME_TO_LOCK.
         */
        @Override
        public SubscribableSetting getMaximumTimeToLock() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PASSWORD_MAXIMUM_TIME_TO_LOCK);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PASSWORD_MAXIMUM_TIME_TO_LOCK);
                }
            };
        }

        /**
         * Subscribers are kept under pinOnStartUpAllowed.
         */
        @Override
        public SubscribableSetting getPinOnStartUpAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PIN_ON_STARTUP_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PIN_ON_STARTUP_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under forcePasswordPolicyApplied.
         */
        public SubscribableSetting getForcePasswordPolicyApplied() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FORCE_PASSWORD_POLICY_APPLIED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FORCE_PASSWORD_POLICY_APPLIED);
                }
            };
        }

        /**
         * Subscribers are kept under encryptionRequired.
         */
        public SubscribableSetting getEncryptionRequired() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ENCRYPTION_REQUIRED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ENCRYPTION_REQUIRED);
                }
            };
        }

        /**
         * Subscribers are kept under strongAuthTimeout.
         */
        @Override
        public SubscribableSetting getStrongAuthTimeout() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.STRONG_AUTH_TIMEOUT);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.STRONG_AUTH_TIMEOUT);
                }
            };
        }

        /**
         * Subscribers are kept under permissionPolicy.
         */
        @Override
        public SubscribableSetting getPermissionPolicy() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PERMISSION_POLICY);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PERMISSION_POLICY);
                }
            };
        }

        /**
         * Subscribers are kept under prohibitNetworkReset.
         */
        @Override
        public SubscribableSetting getProhibitNetworkReset() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.PROHIBIT_NETWORK_RESET);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.PROHIBIT_NETWORK_RESET);
                }
            };
        }

        /**
         * Subscribers are kept under allowedGooglePlayAccounts, the string-valued key.
         */
        @Override
        public SubscribableSetting getAllowedGooglePlayAccounts() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ALLOWED_GOOGLE_PLAY_ACCOUNTS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ALLOWED_GOOGLE_PLAY_ACCOUNTS);
                }
            };
        }

        /**
         * Subscribers are kept under the string encryptedInitialPassword, via INITIAL_PASSWORD.
         */
        @Override
        public SubscribableSetting getEncryptedInitialPassword() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.INITIAL_PASSWORD);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.INITIAL_PASSWORD);
                }
            };
        }

        /**
         * Subscribers are kept under googleCrashReportsProhibited.
         */
        public SubscribableSetting getGoogleCrashReportsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.GOOGLE_CRASH_REPORTS);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.GOOGLE_CRASH_REPORTS);
                }
            };
        }

        /**
         * Subscribers are kept under googleAnalyticsAllowed, the storage key, not the Bundle key
         * fromBundle reads.
         */
        public SubscribableSetting getGoogleAnalyticsAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.GOOGLE_ANALYTICS_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.GOOGLE_ANALYTICS_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under addUsersProhibited.
         */
        @Override
        public SubscribableSetting getAddUsersProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ADD_USERS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ADD_USERS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under removeUsersProhibited.
         */
        @Override
        public SubscribableSetting getRemoveUsersProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.REMOVE_USERS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.REMOVE_USERS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under removeManagedProfilesProhibited.
         */
        @Override
        public SubscribableSetting getRemoveManagedProfilesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.REMOVE_MANAGED_PROFILES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.REMOVE_MANAGED_PROFILES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under modifyAccountsProhibited.
         */
        @Override
        public SubscribableSetting getModifyAccountsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MODIFY_ACCOUNTS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MODIFY_ACCOUNTS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under deleteInformationForDisabledUser; the wipe mode is watched
         * separately.
         */
        public SubscribableSetting getDeleteInformationForDisabledUser() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.DELETE_INFORMATION_FOR_DISABLED_USER);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.DELETE_INFORMATION_FOR_DISABLED_USER);
                }
            };
        }

        /**
         * Subscribers are kept under deleteInformationForDisabledUserWipeMode.
         */
        public SubscribableSetting getDeleteInformationForDisabledUserWipeMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.DELETE_INFORMATION_FOR_DISABLED_USER_WIPE_MODE);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.DELETE_INFORMATION_FOR_DISABLED_USER_WIPE_MODE);
                }
            };
        }

        /**
         * Subscribers are kept under userSwitchProhibited.
         */
        @Override
        public SubscribableSetting getUserSwitchProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.USER_SWITCH_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.USER_SWITCH_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under sendReceiveSmsProhibited.
         */
        @Override
        public SubscribableSetting getSendReceiveSmsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SEND_RECEIVE_SMS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SEND_RECEIVE_SMS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under outgoingCallsProhibited.
         */
        @Override
        public SubscribableSetting getOutgoingCallsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.OUTGOING_CALLS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.OUTGOING_CALLS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under mountPhysicalMediaProhibited.
         */
        @Override
        public SubscribableSetting getMountPhysicalMediaProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MOUNT_PHYSICAL_MEDIA_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MOUNT_PHYSICAL_MEDIA_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under credentialsChangesProhibited.
         */
        @Override
        public SubscribableSetting getCredentialsChangesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CREDENTIALS_CHANGES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CREDENTIALS_CHANGES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under configDateTimeProhibited.
         */
        @Override
        public SubscribableSetting getConfigDateTimeProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CONFIG_DATE_TIME_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CONFIG_DATE_TIME_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under createWindowsProhibited.
         */
        @Override
        public SubscribableSetting getCreateWindowsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.CREATE_WINDOWS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.CREATE_WINDOWS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under managedWifiChangesProhibited.
         */
        @Override
        public SubscribableSetting getManagedWifiChangesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.MANAGED_WIFI_CHANGES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.MANAGED_WIFI_CHANGES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under sharingAdminConfiguredWifiProhibited.
         */
        @Override
        public SubscribableSetting getSharingAdminConfiguredWifiProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SHARING_ADMIN_CONFIGURED_WIFI_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SHARING_ADMIN_CONFIGURED_WIFI_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under wifiChangesProhibited.
         */
        @Override
        public SubscribableSetting getWifiChangesProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.WIFI_CHANGES_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.WIFI_CHANGES_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under addingGoogleAccountsProhibited.
         */
        @Override
        public SubscribableSetting getAddingGoogleAccountsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.ADDING_GOOGLE_ACCOUNTS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.ADDING_GOOGLE_ACCOUNTS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under uninstallAllowed.
         */
        public SubscribableSetting getUninstallAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.UNINSTALL_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.UNINSTALL_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under installAppsProhibited.
         */
        @Override
        public SubscribableSetting getInstallAppsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.INSTALL_APPS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.INSTALL_APPS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under bluetoothOutgoingConnectionsProhibited.
         */
        @Override
        public SubscribableSetting getBluetoothOutgoingConnectionsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.BLUETOOTH_OUTGOING_CONNECTIONS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.BLUETOOTH_OUTGOING_CONNECTIONS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under uninstallApplicationsProhibited.
         */
        @Override
        public SubscribableSetting getUninstallApplicationsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.UNINSTALL_APPLICATIONS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.UNINSTALL_APPLICATIONS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under factoryResetProhibited.
         */
        @Override
        public SubscribableSetting getFactoryResetProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FACTORY_RESET_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FACTORY_RESET_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under disablingApplicationVerificationProhibited.
         */
        @Override
        public SubscribableSetting getDisablingApplicationVerificationProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.DISABLING_APPLICATION_VERIFICATION_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.DISABLING_APPLICATION_VERIFICATION_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under the string googlePlayAccountsLimited.
         */
        @Override
        public SubscribableSetting getGooglePlayAccountsLimited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.GOOGLE_PLAY_ACCOUNT_LIMITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.GOOGLE_PLAY_ACCOUNT_LIMITED);
                }
            };
        }

        /**
         * Subscribers are kept under silentModeEnabled.
         */
        public SubscribableSetting getSilentModeEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SILENT_MODE_ENABLED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SILENT_MODE_ENABLED);
                }
            };
        }

        /**
         * Subscribers are kept under firstUseHintsSkipEnabled.
         */
        @Override
        public SubscribableSetting getFirstUseHintsSkipEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.FIRST_USE_HINTS_SKIP_ENABLED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.FIRST_USE_HINTS_SKIP_ENABLED);
                }
            };
        }

        /**
         * Subscribers are kept under systemErrorDialogsProhibited.
         */
        @Override
        public SubscribableSetting getSystemErrorDialogsProhibited() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SYSTEM_ERROR_DIALOGS_PROHIBITED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SYSTEM_ERROR_DIALOGS_PROHIBITED);
                }
            };
        }

        /**
         * Subscribers are kept under ksnAllowed.
         */
        public SubscribableSetting getKsnAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KSN_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KSN_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under ksnStatAllowed.
         */
        public SubscribableSetting getKsnStatAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.KSN_STAT_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.KSN_STAT_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under samsungSdCardAccessAllowed.
         */
        public SubscribableSetting getSamsungSdCardAccessAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SAMSUNG_SD_CARD_ACCESS_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SAMSUNG_SD_CARD_ACCESS_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under samsungSdCardWriteAllowed.
         */
        public SubscribableSetting getSamsungSdCardWriteAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SAMSUNG_SD_CARD_WRITE_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SAMSUNG_SD_CARD_WRITE_ALLOWED);
                }
            };
        }

        /**
         * Subscribers are kept under samsungSdCardMoveAllowed.
         */
        public SubscribableSetting getSamsungSdCardMoveAllowed() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, Key.SAMSUNG_SD_CARD_MOVE_ALLOWED);
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, Key.SAMSUNG_SD_CARD_MOVE_ALLOWED);
                }
            };
        }
    }

    /**
     * Read side begins here. Each getter asks the inherited get helper for one key and supplies
     * its default when the key holds nothing. Silent mode reads false until setSilentModeEnabled
     * stores a value.
     */
    @Override
    public boolean isSilentModeEnabled() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SILENT_MODE_ENABLED, false);
    }

    /**
     * False until setFirstUseHintsSkipEnabled stores a value.
     */
    @Override
    public boolean isFirstUseHintsSkipEnabled() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FIRST_USE_HINTS_SKIP_ENABLED, false);
    }

    /**
     * False until setSystemErrorDialogsProhibited stores a value.
     */
    @Override
    public boolean isSystemErrorDialogsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_ERROR_DIALOGS_PROHIBITED, false);
    }

    /**
     * Reads the googlePlayAccountsLimited key; false when unset.
     */
    @Override
    public boolean isGooglePlayAccountsLimited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.GOOGLE_PLAY_ACCOUNT_LIMITED, false);
    }

    /**
     * False until setDataRoamingProhibited stores a value.
     */
    @Override
    public boolean isDataRoamingProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DATA_ROAMING_PROHIBITED, false);
    }

    /**
     * False until setConfigMobileNetworksProhibited stores a value.
     */
    @Override
    public boolean isConfigMobileNetworksProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONFIG_MOBILE_NETWORKS_PROHIBITED, false);
    }

    /**
     * An empty string comes back when nothing is stored, so an unset list and a stored empty
     * string look alike to callers.
     */
    @Override
    public String getAllowedGooglePlayAccounts() {
        return getString(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALLOWED_GOOGLE_PLAY_ACCOUNTS, "");
    }

    /**
     * Returns the stored string unchanged, or an empty string when unset; no decryption takes
     * place in this class.
     */
    @Override
    public String getEncryptedInitialPassword() {
        return getString(RUNTIME_PERMISSIONS_SECTION_NAME, Key.INITIAL_PASSWORD, "");
    }

    /**
     * False until setVpnProhibited stores a value.
     */
    @Override
    public boolean isVpnProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.VPN_PROHIBITED, false);
    }

    /**
     * Reads only the plain safe-boot key; the compliance variant is read by
     * isSafeBootProhibitedByCompliance.
     */
    @Override
    public boolean isSafeBootProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAFE_BOOT_PROHIBITED, false);
    }

    /**
     * Reads only the compliance safe-boot key, independent of isSafeBootProhibited.
     */
    @Override
    public boolean isSafeBootProhibitedByCompliance() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAFE_BOOT_PROHIBITED_BY_COMPLIANCE, false);
    }

    /**
     * Reads the wifiProhibited key; false when unset.
     */
    @Override
    public boolean isWifiProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MOBILE_NETWORK_WIFI_PROHIBITED, false);
    }

    /**
     * Reads only the plain Bluetooth key; false when unset.
     */
    @Override
    public boolean isBluetoothProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_PROHIBITED, false);
    }

    /**
     * Reads only the compliance Bluetooth key; false when unset.
     */
    @Override
    public boolean isBluetoothProhibitedByCompliance() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_PROHIBITED_BY_COMPLIANCE, false);
    }

    /**
     * False until setNfcProhibited stores a value.
     */
    @Override
    public boolean isNfcProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.NFC_PROHIBITED, false);
    }

    /**
     * Reads wifiProhibitedByCompliance only, not combined with wifiProhibited.
     */
    @Override
    public boolean isWifiProhibitedByCompliance() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MOBILE_NETWORK_WIFI_PROHIBITED_BY_COMPLIANCE, false);
    }

    /**
     * False until setWifiTetheringProhibited stores a value.
     */
    @Override
    public boolean isWifiTetheringProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_TETHERING_PROHIBITED, false);
    }

    /**
     * False until setWifiStateChangingProhibited stores a value.
     */
    @Override
    public boolean isWifiStateChangingProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_STATE_CHANGING_PROHIBITED, false);
    }

    /**
     * False until setBluetoothChangesProhibited stores a value.
     */
    @Override
    public boolean isBluetoothChangesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_CHANGES_PROHIBITED, false);
    }

    /**
     * False until setMicrophoneToggleProhibited stores a value.
     */
    @Override
    public boolean isMicrophoneToggleProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MICROPHONE_TOGGLE_PROHIBITED, false);
    }

    /**
     * False until setShareLocationProhibited stores a value.
     */
    @Override
    public boolean isShareLocationProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SHARE_LOCATION_PROHIBITED, false);
    }

    /**
     * False until setLocationProhibited stores a value.
     */
    @Override
    public boolean isLocationProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.LOCATION_PROHIBITED, false);
    }

    /**
     * False until setCameraToggleProhibited stores a value.
     */
    @Override
    public boolean isCameraToggleProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CAMERA_TOGGLE_PROHIBITED, false);
    }

    /**
     * Reads googleCrashReportsProhibited; false when unset.
     */
    @Override
    public boolean isGoogleCrashReportsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.GOOGLE_CRASH_REPORTS, false);
    }

    /**
     * Defaults to true, so analytics count as allowed until false is stored, for example by way of
     * fromBundle.
     */
    @Override
    public boolean isGoogleAnalyticsAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.GOOGLE_ANALYTICS_ALLOWED, true);
    }

    /**
     * Reads nonMarketAppInstallationProhibited; false when unset.
     */
    @Override
    public boolean isNonMarketAppInstallationProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CREATE_NON_MARKET_APP_PROHIBITED, false);
    }

    /**
     * False until setManageLocationServicesProhibited stores a value.
     */
    @Override
    public boolean isManageLocationServicesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MANAGE_LOCATION_SERVICES_PROHIBITED, false);
    }

    /**
     * Reads only the plain airplane-mode key; false when unset.
     */
    @Override
    public boolean isAirplaneModeProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.AIRPLANE_MODE_PROHIBITED, false);
    }

    /**
     * Reads only the compliance airplane-mode key; false when unset.
     */
    @Override
    public boolean isAirplaneModeProhibitedByCompliance() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.AIRPLANE_MODE_PROHIBITED_BY_COMPLIANCE, false);
    }


    /**
     * False until setDeveloperModeProhibited stores a value.
     */
    @Override
    public boolean isDeveloperModeProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DEVELOPER_MODE_PROHIBITED, false);
    }

    /**
     * False until setUsbFileTransferProhibited stores a value.
     */
    @Override
    public boolean isUsbFileTransferProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USB_FILE_TRANSFER_PROHIBITED, false);
    }

    /**
     * Reads only the plain USB debugging key; false when unset.
     */
    @Override
    public boolean isUsbDebuggingProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USB_DEBUGGING_PROHIBITED, false);
    }

    /**
     * Reads only the compliance USB debugging key; false when unset.
     */
    @Override
    public boolean isUsbDebuggingProhibitedByCompliance() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USB_DEBUGGING_PROHIBITED_BY_COMPLIANCE, false);
    }

    /**
     * False until setScreenCaptureProhibited stores a value.
     */
    @Override
    public boolean isScreenCaptureProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SCREEN_CAPTURE_PROHIBITED, false);
    }

    /**
     * The literal equals Key.FORCE_SCREEN_ON_AC_CHARGER, which the setter and subscription use, so
     * both must stay equal for reads to see writes; false when unset.
     */
    @Override
    public boolean isForceScreenOnAcCharger() {
        return getBoolean(SystemManagementSettingsSection.RUNTIME_PERMISSIONS_SECTION_NAME, "forceScreenOnAcCharger", false);
    }

    /**
     * The literal equals Key.FORCE_SCREEN_ON_USB_CHARGER; both must stay equal for reads to see
     * writes.
     */
    @Override
    public boolean isForceScreenOnUsbCharger() {
        return getBoolean(SystemManagementSettingsSection.RUNTIME_PERMISSIONS_SECTION_NAME, "forceScreenOnUsbCharger", false);
    }

    /**
     * The literal equals Key.FORCE_SCREEN_ON_WIRELESS_CHARGER; both must stay equal for reads to
     * see writes.
     */
    @Override
    public boolean isForceScreenOnWirelessCharger() {
        return getBoolean(SystemManagementSettingsSection.RUNTIME_PERMISSIONS_SECTION_NAME, "forceScreenOnWirelessCharger", false);
    }

    /**
     * False until setAmbientDisplayProhibited stores a value.
     */
    @Override
    public boolean isAmbientDisplayProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.AMBIENT_DISPLAY_PROHIBITED, false);
    }

    /**
     * False until setAppControlProhibited stores a value.
     */
    @Override
    public boolean isAppControlProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.APP_CONTROL_PROHIBITED, false);
    }

    /**
     * Reads only the plain camera key; false when unset.
     */
    @Override
    public boolean isCameraProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CAMERA_PROHIBITED, false);
    }

    /**
     * Reads only the compliance camera key; false when unset.
     */
    @Override
    public boolean isCameraProhibitedByCompliance() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CAMERA_PROHIBITED_BY_COMPLIANCE, false);
    }

    /**
     * False until setStatusBarProhibited stores a value.
     */
    @Override
    public boolean isStatusBarProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.STATUS_BAR_PROHIBITED, false);
    }

    /**
     * False until setWallpaperProhibited stores a value.
     */
    @Override
    public boolean isWallpaperProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WALLPAPER_PROHIBITED, false);
    }

    /**
     * False until setKeyguardCameraProhibited stores a value.
     */
    @Override
    public boolean isKeyguardCameraProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_CAMERA_PROHIBITED, false);
    }

    /**
     * False until setKeyguardNotificationsProhibited stores a value.
     */
    @Override
    public boolean isKeyguardNotificationsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_NOTIFICATIONS_PROHIBITED, false);
    }

    /**
     * False until setKeyguardUnRedactedNotificationsProhibited stores a value.
     */
    @Override
    public boolean isKeyguardUnRedactedNotificationsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_UNREDACTED_NOTIFICATIONS_PROHIBITED, false);
    }

    /**
     * False until setKeyguardTrustHubStateProhibited stores a value.
     */
    @Override
    public boolean isKeyguardTrustHubStateProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_TRUST_HUB_STATE_PROHIBITED, false);
    }

    /**
     * Reads only the combined keyguard flag; it does not consult the individual keyguard keys.
     */
    @Override
    public boolean isAllKeyguardFeaturesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALL_KEYGUARD_FEATURES_PROHIBITED, false);
    }

    /**
     * Defaults to true: biometrics count as allowed until false is stored.
     */
    @Override
    public boolean isKeyguardBiometricsAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_BIOMETRICS_ALLOWED, true);
    }

    /**
     * Defaults to true until setKeyguardFaceAllowed stores false.
     */
    @Override
    public boolean isKeyguardFaceAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_FACE_ALLOWED, true);
    }

    /**
     * Defaults to true until setKeyguardIrisAllowed stores false.
     */
    @Override
    public boolean isKeyguardIrisAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KEYGUARD_IRIS_ALLOWED, true);
    }

    /**
     * Defaults to true until setFingerprintAllowed stores false.
     */
    @Override
    public boolean isFingerprintAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FINGERPRINT_ALLOWED, true);
    }

    /**
     * Defaults to true, independent of the current fingerprintAllowed value.
     */
    @Override
    public boolean isFingerprintAllowedPreviously() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FINGERPRINT_ALLOWED_PREVIOUSLY, true);
    }

    /**
     * Returns 4 when no hash has been stored, so a stored value of 4 can't be told apart from an
     * unset one.
     */
    @Override
    public int getAppListHashCode() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.APPLIST_HASH_CODE, 4);
    }

    /**
     * Defaults to true until setReportInvisibleApps stores false.
     */
    @Override
    public boolean isReportInvisibleApps() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REPORT_INVISIBLE_APPS, true);
    }

    /**
     * Defaults to true until setReportSystemApps stores false.
     */
    @Override
    public boolean isReportSystemApps() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REPORT_SYSTEM_APPS, true);
    }

    /**
     * False until setAppListReportEnabled stores a value.
     */
    @Override
    public boolean isAppListReportEnabled() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.APPLIST_REPORT_ENABLED, false);
    }

    /**
     * False until setAccessibilityEnabledOnLastReport stores a value.
     */
    @Override
    public boolean isAccessibilityEnabledOnLastReport() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ACCESSIBILITY_ENABLED_ON_LAST_REPORT, false);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getAccessibilityReportEventWaitingFor() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ACCESSIBILITY_REPORT_EVENT_WAITING_FOR, 0);
    }

    /**
     * False until setWhitelistAccessibilityServicesEnabled stores a value.
     */
    @Override
    public boolean isWhitelistAccessibilityServicesEnabled() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WHITELIST_ACCESSIBILITY_SERVICES_ENABLED, false);
    }

    /**
     * False until setAllowAccessAccessibilitySettings stores a value.
     */
    @Override
    public boolean isAllowAccessAccessibilitySettings() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALLOW_ACCESS_ACCESSIBILITY_SETTINGS, false);
    }

    /**
     * False until setBackupServiceProhibited stores a value.
     */
    @Override
    public boolean isBackupServiceProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BACKUP_SERVICE_PROHIBITED, false);
    }

    /**
     * Reads configBrightnessProhibited through DISPLAY_SETTINGS_KEY; false when unset.
     */
    @Override
    public boolean isConfigBrightnessProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DISPLAY_SETTINGS_KEY, false);
    }


    /**
     * False until setContentSuggestionsProhibited stores a value.
     */
    @Override
    public boolean isContentSuggestionsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONTENT_SUGGESTIONS_PROHIBITED, false);
    }

    /**
     * False until setAdjustVolumeProhibited stores a value.
     */
    @Override
    public boolean isAdjustVolumeProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADJUST_VOLUME_PROHIBITED, false);
    }

    /**
     * False until setUnmuteMicrophoneProhibited stores a value.
     */
    @Override
    public boolean isUnmuteMicrophoneProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNMUTE_MICROPHONE_PROHIBITED, false);
    }

    /**
     * False until setConfigLocaleProhibited stores a value.
     */
    @Override
    public boolean isConfigLocaleProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONFIG_LOCALE_PROHIBITED, false);
    }

    /**
     * False until setWifiDirectProhibited stores a value.
     */
    @Override
    public boolean isWifiDirectProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_DIRECT_PROHIBITED, false);
    }

    /**
     * False until setAllTetheringProhibited stores a value.
     */
    @Override
    public boolean isAllTetheringProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ALL_TETHERING_PROHIBITED, false);
    }

    /**
     * False until setAddWifiConfigProhibited stores a value.
     */
    @Override
    public boolean isAddWifiConfigProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADD_WIFI_CONFIG_PROHIBITED, false);
    }

    /**
     * False until setWipeDataOnFailedPasswordEnabled stores a value.
     */
    @Override
    public boolean isWipeDataOnFailedPasswordEnabled() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIPE_DATA_ON_FAILED_PASSWORD_ENABLED, false);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordExpiresNotificationDays() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_EXPIRES_NOTIFICATION_DAYS, 0);
    }

    /**
     * Never returns null: a missing or null stored object becomes an empty set.
     */
    @Override
    public Set<String> getSystemUpdatePolicyFreezeWindows() {
        // Passes null as the default so that both an absent key and a stored null reach the check
        // on the next line.
        Set<String> freezeWindows = getObject(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_FREEZE_WINDOWS, null);
        // Collections.emptySet() is immutable, so callers that may add to the result have to copy
        // it first.
        return (freezeWindows != null) ? freezeWindows : Collections.<String>emptySet();
    }

    /**
     * Falls back to SystemUpdatePolicyMode.UserDecide when no mode is stored.
     */
    @Override
    public SystemUpdatePolicyMode getSystemUpdatePolicyMode() {
        return getEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_MODE, SystemUpdatePolicyMode.class, SystemUpdatePolicyMode.UserDecide);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getSystemUpdatePolicyWindowedModeEndMinutes() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_END, 0);
    }

    /**
     * Returns 0 when unset; with the end also unset, both bounds read 0.
     */
    @Override
    public int getSystemUpdatePolicyWindowedModeStartMinutes() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SYSTEM_UPDATE_POLICY_WINDOWED_MODE_START, 0);
    }

    /**
     * Returns 4 when unset, the only password minimum here with a non-zero default.
     */
    @Override
    public int getPasswordMinimumLength() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_LENGTH, 4);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordMinimumUpperCase() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_UPPER_CASE, 0);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordMinimumLowerCase() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_LOWER_CASE, 0);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordMinimumLetters() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_LETTERS, 0);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordMinimumNumeric() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_NUMERIC, 0);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordMinimumSymbols() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_SYMBOLS, 0);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordMinimumNonLetter() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MIN_NON_LETTER, 0);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getPasswordHistoryLength() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_HISTORY_LENGTH, 0);
    }

    /**
     * Returns 0L when unset.
     */
    @Override
    public long getPasswordExpirationTimeout() {
        return getLong(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_EXPIRATION_TIMEOUT, 0L);
    }

    /**
     * Returns 0 when unset.
     */
    @Override
    public int getMaxAllowedFailedPasswordAttempts() {
        return getInt(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MAXIMUM_FAILED_PASSWORD_ATTEMPTS, 0);
    }

    /**
     * Falls back to PasswordQuality.NUMERIC when no quality is stored.
     */
    @Override
    public PasswordQuality getRequiredPasswordQuality() {
        return getEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_REQUIRED_QUALITY, PasswordQuality.class, PasswordQuality.NUMERIC);
    }

    /**
     * False until setPasswordRequired stores a value.
     */
    @Override
    public boolean isPasswordRequired() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_REQUIRED, false);
    }

    /**
     * Returns 0L when unset.
     */
    @Override
    public long getMaximumTimeToLock() {
        return getLong(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PASSWORD_MAXIMUM_TIME_TO_LOCK, 0L);
    }

    /**
     * Reads pinOnStartUpAllowed; false when unset.
     */
    @Override
    public boolean isPinOnStartUpAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PIN_ON_STARTUP_ALLOWED, false);
    }

    /**
     * False until setForcePasswordPolicyApplied stores a value.
     */
    @Override
    public boolean isForcePasswordPolicyApplied() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FORCE_PASSWORD_POLICY_APPLIED, false);
    }

    /**
     * False until setEncryptionRequired stores a value.
     */
    @Override
    public boolean isEncryptionRequired() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ENCRYPTION_REQUIRED, false);
    }

    /**
     * Returns 0L when unset.
     */
    @Override
    public long getStrongAuthTimeout() {
        return getLong(RUNTIME_PERMISSIONS_SECTION_NAME, Key.STRONG_AUTH_TIMEOUT, 0L);
    }

    /**
     * Falls back to PermissionPolicy.Prompt when no policy is stored.
     */
    @Override
    public PermissionPolicy getPermissionPolicy() {
        return getEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PERMISSION_POLICY, PermissionPolicy.class, PermissionPolicy.Prompt);
    }

    /**
     * False until setAddUsersProhibited stores a value.
     */
    @Override
    public boolean isAddUsersProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADD_USERS_PROHIBITED, false);
    }

    /**
     * False until setProhibitNetworkReset stores a value.
     */
    @Override
    public boolean isProhibitNetworkReset() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.PROHIBIT_NETWORK_RESET, false);
    }

    /**
     * False until setRemoveUsersProhibited stores a value.
     */
    @Override
    public boolean isRemoveUsersProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REMOVE_USERS_PROHIBITED, false);
    }

    /**
     * False until setRemoveManagedProfilesProhibited stores a value.
     */
    @Override
    public boolean isRemoveManagedProfilesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.REMOVE_MANAGED_PROFILES_PROHIBITED, false);
    }

    /**
     * False until setCredentialsChangesProhibited stores a value.
     */
    @Override
    public boolean isCredentialsChangesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CREDENTIALS_CHANGES_PROHIBITED, false);
    }

    /**
     * False until setModifyAccountsProhibited stores a value.
     */
    @Override
    public boolean isModifyAccountsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MODIFY_ACCOUNTS_PROHIBITED, false);
    }

    /**
     * False until setUserSwitchProhibited stores a value.
     */
    @Override
    public boolean isUserSwitchProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.USER_SWITCH_PROHIBITED, false);
    }

    /**
     * False until setDeleteInformationForDisabledUser stores a value; the wipe kind is read by
     * getDeleteInformationForDisabledUserWipeMode.
     */
    @Override
    public boolean isDeleteInformationForDisabledUser() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DELETE_INFORMATION_FOR_DISABLED_USER, false);
    }

    /**
     * False until setSendReceiveSmsProhibited stores a value.
     */
    @Override
    public boolean isSendReceiveSmsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SEND_RECEIVE_SMS_PROHIBITED, false);
    }

    /**
     * False until setOutgoingCallsProhibited stores a value.
     */
    @Override
    public boolean isOutgoingCallsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.OUTGOING_CALLS_PROHIBITED, false);
    }

    /**
     * False until setMountPhysicalMediaProhibited stores a value.
     */
    @Override
    public boolean isMountPhysicalMediaProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MOUNT_PHYSICAL_MEDIA_PROHIBITED, false);
    }

    /**
     * False until setDisablingApplicationVerificationProhibited stores a value.
     */
    @Override
    public boolean isDisablingApplicationVerificationProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DISABLING_APPLICATION_VERIFICATION_PROHIBITED, false);
    }

    /**
     * False until setFactoryResetProhibited stores a value.
     */
    @Override
    public boolean isFactoryResetProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.FACTORY_RESET_PROHIBITED, false);
    }

    /**
     * False until setUninstallApplicationsProhibited stores a value.
     */
    @Override
    public boolean isUninstallApplicationsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNINSTALL_APPLICATIONS_PROHIBITED, false);
    }

    /**
     * Reads uninstallAccessMode as an UninstallAccessMode enum, falling back to Allow when nothing
     * is stored.
     */
    @Override
    public com.evvania.selfprotection.UninstallAccessMode getUninstallAccessMode() {
        return getEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNINSTALL_ACCESS_MODE, com.evvania.selfprotection.UninstallAccessMode.class, com.evvania.selfprotection.UninstallAccessMode.Allow);
    }

    /**
     * Defaults to true, so a fresh section reports uninstalling as allowed.
     */
    @Override
    public boolean isUninstallAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.UNINSTALL_ALLOWED, true);
    }

    /**
     * False until setInstallAppsProhibited stores a value.
     */
    @Override
    public boolean isInstallAppsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.INSTALL_APPS_PROHIBITED, false);
    }

    /**
     * False until setConfigDateTimeProhibited stores a value.
     */
    @Override
    public boolean isConfigDateTimeProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CONFIG_DATE_TIME_PROHIBITED, false);
    }

    /**
     * False until setCreateWindowsProhibited stores a value.
     */
    @Override
    public boolean isCreateWindowsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.CREATE_WINDOWS_PROHIBITED, false);
    }

    /**
     * False until setManagedWifiChangesProhibited stores a value.
     */
    @Override
    public boolean isManagedWifiChangesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.MANAGED_WIFI_CHANGES_PROHIBITED, false);
    }

    /**
     * False until setSharingAdminConfiguredWifiProhibited stores a value.
     */
    @Override
    public boolean isSharingAdminConfiguredWifiProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SHARING_ADMIN_CONFIGURED_WIFI_PROHIBITED, false);
    }

    /**
     * False until setWifiChangesProhibited stores a value.
     */
    @Override
    public boolean isWifiChangesProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.WIFI_CHANGES_PROHIBITED, false);
    }

    /**
     * False until setAddingGoogleAccountsProhibited stores a value.
     */
    @Override
    public boolean isAddingGoogleAccountsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.ADDING_GOOGLE_ACCOUNTS_PROHIBITED, false);
    }

    /**
     * False until setBluetoothOutgoingConnectionsProhibited stores a value.
     */
    @Override
    public boolean isBluetoothOutgoingConnectionsProhibited() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.BLUETOOTH_OUTGOING_CONNECTIONS_PROHIBITED, false);
    }

    /**
     * Defaults to true until setKsnAllowed stores false.
     */
    @Override
    public boolean isKsnAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KSN_ALLOWED, true);
    }

    /**
     * Defaults to true until setKsnStatAllowed stores false, whatever ksnAllowed holds.
     */
    @Override
    public boolean isKsnStatAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.KSN_STAT_ALLOWED, true);
    }

    /**
     * Defaults to true until setSamsungSdCardAccessAllowed stores false.
     */
    @Override
    public boolean isSamsungSdCardAccessAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAMSUNG_SD_CARD_ACCESS_ALLOWED, true);
    }

    /**
     * Defaults to true, read apart from the access flag.
     */
    @Override
    public boolean isSamsungSdCardWriteAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAMSUNG_SD_CARD_WRITE_ALLOWED, true);
    }

    /**
     * Defaults to true, read apart from the access and write flags.
     */
    @Override
    public boolean isSamsungSdCardMoveAllowed() {
        return getBoolean(RUNTIME_PERMISSIONS_SECTION_NAME, Key.SAMSUNG_SD_CARD_MOVE_ALLOWED, true);
    }


    /**
     * Falls back to ComplianceWipeType.CorpWipe when no wipe mode is stored.
     */
    @Override
    public ComplianceWipeType getDeleteInformationForDisabledUserWipeMode() {
        return getEnumValue(RUNTIME_PERMISSIONS_SECTION_NAME, Key.DELETE_INFORMATION_FOR_DISABLED_USER_WIPE_MODE, ComplianceWipeType.class, ComplianceWipeType.CorpWipe);
    }
}
