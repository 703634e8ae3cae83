/*
 * Holds the agent's whole policy configuration as one Java-serializable Settings object built from
 * nested setting groups, each of which fills its defaults in its constructor and, where it
 * implements Resettable, again in reset(). Fields carry @Parameter keys naming the
 * DataTransferObject entries they correspond to. Two legacy hooks,
 * ScanSettings.shareDetectAdwareParameterIfNeeded and DeviceSettings.applyDefaultsForLegacy, copy
 * the current value of a related field when the data lacks a key. Groups yield hash input through
 * serializeForHash, which Settings.serializeForHash collects in a fixed order into one byte array.
 * serializeToFile and deserializeFromFile store the whole object with Java object streams in a
 * private app directory, and getAffectedPolicyFlags turns changed keys into a bit mask through
 * policyFlagMasks.
 */
package com.evvania.libadminkit;

import android.content.Context;

import app.scheduler.CoreUtils;
import annotations.DefaultValue;
import annotations.EnumValue;
import init.Initializer;
import app.policy.Resettable;

import com.google.common.collect.ImmutableMap;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.reflection.Parameter;
import com.dorrarex.kts.antitheft.ComplianceWipeType;
import com.evvania.device.SystemUpdatePolicyMode;
import com.evvania.endpoint.AfwCalendarAccessPolicy;
import com.evvania.endpoint.PermissionPolicy;
import com.evvania.endpoint.WidgetPolicy;
import com.evvania.endpoint.compliance.CompliancePolicySet;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.issues.IssueCategory;
import com.evvania.libadminkit.proxy.CmdSms;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.appconfig.AppConfigData;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.filedelivery.FileEntry;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.permissions.AppPermissionsData;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.libadminkit.settings.wallpapers.WallpaperData;
import com.evvania.libadminkit.settings.webclips.WebClipsData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.HashBuffer;
import unnamed.Hashable;

/**
 * Root object with one public field per setting group, each created by its own instance
 * initializer block; those blocks run in source order before any constructor body. Because
 * Settings is Serializable and its superclass is Object, deserializeFromFile restores fields from
 * the stream without running those blocks. A field that has no value in the stream is therefore
 * left null, and serializeForHash checks a few groups for null before adding them.
 */
public final class Settings implements HashSerializable, Serializable, WallpaperDataProvider {
    
    public static final int MBP_WINMOBILE           = 0;
    public static final int MBP_SYMBIAN             = 1;
    public static final int MBP_BLACKBERRY          = 2;
    public static final int MBP_ANDROID             = 3;
    
    /**
     * Actions for a detected object, used by MonitorSettings.virusFoundAction and
     * ScanSettings.virusFoundAction. Both setDefault methods pick VFAT_ACTION_AUTO_DELETE (0). The
     * numbering runs delete 0, quarantine 1, no action 2, skip 3, so VFAT_NO_AUTO_ACTION is 2 and
     * the skip action is the last value, 3.
     */
    public static final int VFAT_ACTION_AUTO_DELETE     = 0;
    public static final int VFAT_ACTION_AUTO_QUARANTINE = 1;
    public static final int VFAT_NO_AUTO_ACTION         = 2;
    public static final int VFAT_ACTION_AUTO_SKIP       = 3;

    /**
     * Real-time protection modes for MonitorSettings.rtsMode; MonitorSettings.setDefault stores
     * RMT_RTS_FULL (1).
     */
    public static final int RMT_RTS_OFF     = 0;
    public static final int RMT_RTS_FULL    = 1;

    /**
     * Schedule modes shared by two groups with different defaults: ScanSettings.setDefault picks
     * ST_MODE_AFTER_UPDATE (3), while the UpdateSettings constructor picks ST_MODE_OFF (0).
     */
    public static final int ST_MODE_OFF             = 0;
    public static final int ST_MODE_WEEKLY          = 1;
    public static final int ST_MODE_DAILY           = 2;
    public static final int ST_MODE_AFTER_UPDATE    = 3;
    
    public static final String TRY_DESINFECT = "dwTryDesinfect";
    public static final String DETECT_ADWARE_RISKWARE = "dwDetectAdwareRiskware";
    public static final String SCAN_EXE = "dwScanExe";
    public static final String SCAN_ARCHIVES = "dwScanArchives";
    public static final String RTS_SCAN_EXE = "dwRTSScanExe";
    public static final String RTS_ADVANCED_MODE = "dwRtsAdvancedMode";
    public static final String CLOUD_SCAN = "dwAllowUds";
    
    public static final String SCAN_RTS_MODE                    = "dwScanOASMode";
    public static final String APP_CONTROL_MODE                 = "dwAppControlMode";
    public static final String APP_CONTROL_REPORT_ONLY_FOR_BLACK_LIST = "dwAppControlDoNotBlockForbiddenApps";
    public static final String APP_CONTROL_BLOCK_BLOCK_SYSTEM_APPS_IN_WHITE_MODE = "dwAppControlBlockSystemApps";
    public static final String APP_CONTROL_DELETE_BLOCKED_APPS = "dwAppControlDeleteBlockedApps";
    
    /**
     * Key suffixes for schedules. ScanSettings prefixes them with SCHEDULE, so
     * ScanSettings.SCHEDULE + SCHEDULER_TYPE is "ScanSchedulerdwSchedulerType", and UpdateSettings
     * writes the same pattern out in full as "UpdateSchedulerdwSchedulerType".
     */
    public static final String SCHEDULER_TYPE = "dwSchedulerType";
    public static final String DAY_OF_WEEK  = "dwDayOfWeek";
    public static final String TIME_OF_DAY  = "dwTimeOfDay";
    
    public static final String FIREWALL_MODE = "dwFirewallMode";
    public static final String FIREWALL_NOTIFICATIONS = "dwFirewallNotifications";
    
    /**
     * ENCRYPTION_DELAY maps to mask 4194304, and the value it names takes the ENC_DELAY_* minute
     * values. Only WEB_FILTER_MODE of the web filter keys has a mask (536870912); the other
     * WEB_FILTER_* keys add no bits in getAffectedPolicyFlags.
     */
    public static final String ENCRYPTION_DELAY = "dwEncryptionDelay";
    public static final String ENCRYPTION_FOLDERS = "CryptoFolders";
    public static final String WEB_FILTER_MODE = "WebFilterMode";
    public static final String WEB_FILTER_FASHION = "WebFilterFashion";
    public static final String WEB_FILTER_CATEGORIES = "WebFilterCategories";
    public static final String WEB_FILTER_WHITE_LIST_URLS = "WebFilterWhiteListUrls";
    public static final String WEB_FILTER_BLACK_LIST_URLS = "WebFilterBlackListUrls";
    public static final String WEB_FILTER_AGREEMENT_STATE = "WebFilterAgreementState";
    public static final String PRIVACY_ALLOWED = "dwPrivacyAllowed";
    public static final String REPORTS_ALLOWED = "DeviceAllowViewReports";
    public static final String PLATFORM = "dwPlatform";
    public static final String RESTORE_DATA = "RestoreData";

    /**
     * Eight license keys share the single bit 33554432 in policyFlagMasks: serial number, key
     * type, life span, product name, app id, product id, activation code and override mode. Any
     * number of these changing at once still sets just that one bit. The creation date, expiration
     * date and count keys have no mask and never change the result of getAffectedPolicyFlags.
     */
    public static final String LICENSE_SERIAL_NUMBER = "LicenseSerialNumber";
    public static final String LICENSE_CREATION_YEAR = "dwCreationYear";
    public static final String LICENSE_CREATION_MONTH = "dwCreationMonth";
    public static final String LICENSE_CREATION_DAY = "dwCreationDay";
    public static final String LICENSE_EXP_YEAR = "dwExpYear";
    public static final String LICENSE_EXP_MONTH = "dwExpMonth";
    public static final String LICENSE_EXP_DAY = "dwExpDay";
    public static final String LICENSE_COUNT = "dwLicenseCount";
    public static final String LICENSE_KEY_TYPE = "dwLicenseKeyType";
    public static final String LICENSE_LIFE_SPAN = "dwLicenseLifeSpan";
    public static final String LICENSE_PRODUCT_NAME = "LicenseProductName";
    public static final String LICENSE_APP_ID = "dwLicenseAppId";
    public static final String LICENSE_PRODUCT_ID = "dwLicenseProductId";
    public static final String LICENSE_ACTIVATION_CODE = "ActivationCode";
    public static final String LICENSE_OVERRIDE_MODE = "LicenseOverrideMode";

    public static final String APP_CONTROL = "AppControl";
    public static final String APP_CONTROL_LIST = "AppControlList";
    public static final String APP_CONTROL_ITEM_TYPE = "AppControlItemType";
    public static final String APP_CONTROL_ITEM_PACKAGE = "AppControlItemPackage";
    public static final String APP_CONTROL_ITEM_VERSION = "AppControlItemVersion";
    public static final String APP_CONTROL_ITEM_URL = "AppControlItemURL";
    public static final String APP_CONTROL_ITEM_NAME = "AppControlItemName";
    public static final String APP_CONFIG_PACKAGE_NAME = "AppConfigPackage";
    public static final String APP_CONFIG_LIST = "AppConfigList";
    public static final String APP_CONFIG_RESTRICTION_LIST = "AppConfigRestrictionList";
    public static final String APP_CONFIG_RESTRICTION_KEY = "AppConfigRestrictionKey";
    public static final String APP_CONFIG_RESTRICTION_TYPE = "AppConfigRestrictionType";
    public static final String APP_CONFIG_RESTRICTION_STRING_VALUE = "AppConfigRestrictionStringValue";
    public static final String APP_CONFIG_RESTRICTION_BUNDLE_VALUE = "AppConfigRestrictionBundleValue";
    public static final String APP_CONFIG_RESTRICTION_BUNDLE_ARRAY_VALUE = "AppConfigRestrictionBundleArrayValue";
    public static final String APP_CONFIG_RESTRICTION_INT_VALUE = "AppConfigRestrictionIntValue";
    public static final String APP_CONFIG_RESTRICTION_BOOL_VALUE = "AppConfigRestrictionBoolValue";
    public static final String APP_CONFIG_RESTRICTION_CHOISE_VALUE = "AppConfigRestrictionChoiseValue";
    public static final String APP_CONFIG_RESTRICTION_MULTI_SELECT_VALUES = "AppConfigRestrictionMultiSelectValue";
    public static final String APP_CONFIG_ENABLED = "AppConfigEnabled";
    public static final String APP_CONFIG_APP_VERSION = "AppConfigVersion";

    public static final String WEB_CLIPS = "WebClips";
    public static final String CONTAINER_POLICIES = "ContainerPolicies";
    public static final String WALLPAPER_DATA = "WallpaperData";

    public static final String KLMOBILE_PRODUCT_NAME        = "KLMOBILE";
    public static final String KLMOBILE_PRODUCT_VERSION     = "9.1.0.0";
    public static final String KLMOBILE_PRODUCT_DISP_VERSION = "Sample Mobile Security Agent";

    public static final String PACKAGE_INSTALLER_SETTINGS_FILE  = "Installer.ini";
    public static final String INSTALLER_SETTINGS_MAIN_SECTION  = "Settings";
    public static final String INSTALLER_PARAM_SERVER_ADDRESS   = "ServerAddress";
    public static final String INSTALLER_PARAM_SSL_PORT         = "Sslport";
    public static final String INSTALLER_PARAM_PRESUMED_GROUP   = "PresumedGroup";

    /**
     * Severity levels ordered from 1 (info) to 4 (critical). Every EVENT_SEVERITY_* constant below
     * is an alias of one of these four, so changing a level here changes each alias that points at
     * it.
     */
    public static final int KLEVP_EVENT_SEVERITY_INFO       = 1;
    public static final int KLEVP_EVENT_SEVERITY_WARNING    = 2;
    public static final int KLEVP_EVENT_SEVERITY_ERROR      = 3;
    public static final int KLEVP_EVENT_SEVERITY_CRITICAL   = 4;

    public static final String ISSUE_CATEGORIES = "ManageUserNotifications";
    
    /**
     * Localization ids start at LOCID_PRD_BASE, and LOCID_PRD_OBJECT_CURED equals the base itself.
     * The other ids are base plus an offset; for example, LOCID_PRD_VIRUS_FOUND is 1000 + 4 =
     * 1004.
     */
    public static final int LOCID_PRD_BASE                      = 1000;
    public static final int LOCID_PRD_OBJECT_CURED              = 1000;
    public static final int LOCID_PRD_OBJECT_NOTCURED           = 1001;
    public static final int LOCID_PRD_OBJECT_DELETED            = 1002;
    public static final int LOCID_PRD_OBJECT_QUARANTINED        = 1003;
    public static final int LOCID_PRD_VIRUS_FOUND               = 1004;
    public static final int LOCID_PRD_SCAN_FILES_RESULT         = 1005;
    public static final int LOCID_PRD_SCAN_MEMORY_RESULT        = 1006;
    public static final int LOCID_PRD_CANNOT_DELETE             = 1007;
    public static final int LOCID_PRD_CANNOT_QUARANTINE         = 1008;
    public static final int LOCID_PRD_SKIPED                    = 1009;
    public static final int LOCID_PRD_SMS_MESSAGE_BLOCKED       = 1010;
    public static final int LOCID_PRD_RTP_STARTED               = 1013;
    public static final int LOCID_PRD_RTP_STOPPED               = 1014;
    public static final int LOCID_PRD_UPDATE_RESULT             = 1015;
    public static final int LOCID_PRD_LIC_W_EXPIRATIONWARNING   = 1016;
    public static final int LOCID_PRD_LIC_W_EXPIRATIONWARNINGSOON = 1017;

    /**
     * Severity per event kind, drawn from the four levels above. Object outcomes are warnings (2),
     * a found virus is critical (4), failures to delete or quarantine are errors (3), and results,
     * skips, blocked messages and start or stop notices are informational (1).
     */
    public static final int EVENT_SEVERITY_OBJECT_CURED             = KLEVP_EVENT_SEVERITY_WARNING;
    public static final int EVENT_SEVERITY_OBJECT_NOTCURED          = KLEVP_EVENT_SEVERITY_WARNING;
    public static final int EVENT_SEVERITY_OBJECT_DELETED           = KLEVP_EVENT_SEVERITY_WARNING;
    public static final int EVENT_SEVERITY_OBJECT_QUARANTINED       = KLEVP_EVENT_SEVERITY_WARNING;
    public static final int EVENT_SEVERITY_VIRUS_FOUND              = KLEVP_EVENT_SEVERITY_CRITICAL;
    public static final int EVENT_SEVERITY_SCAN_FILES_RESULT        = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_SCAN_MEMORY_RESULT       = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_CANNOT_DELETE            = KLEVP_EVENT_SEVERITY_ERROR;
    public static final int EVENT_SEVERITY_CANNOT_QUARANTINE        = KLEVP_EVENT_SEVERITY_ERROR;
    public static final int EVENT_SEVERITY_SKIPED                   = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_SMS_MESSAGE_BLOCKED      = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_RTP_STARTED              = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_RTP_STOPPED              = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_UPDATE_RESULT            = KLEVP_EVENT_SEVERITY_INFO;
    public static final int EVENT_SEVERITY_LIC_W_WARNTIMEEXP        = KLEVP_EVENT_SEVERITY_WARNING;
          
    public static final String EVENT_I_SKIPED               = "KM_EV_SKIPED";
    public static final String EVENT_I_SMS_MESSAGE_BLOCKED  = "KM_EV_SMS_MESSAGE_BLOCKED";
    public static final String EVENT_I_RTP_STARTED          = "KM_EV_RTP_STARTED";
    public static final String EVENT_I_RTP_STOPPED          = "KM_EV_RTP_STOPPED";
    public static final String EVENT_I_UPDATE_RESULT        = "KM_EV_UPDATE_RESULT";
    public static final String EVENT_I_SCAN_FILES_RESULT    = "KM_EV_SCAN_FILES_RESULT";
    public static final String EVENT_I_SCAN_MEMORY_RESULT   = "KM_EV_SCAN_MEMORY_RESULT";
    public static final String EVENT_E_CANNOT_DELETE        = "KM_EV_CANNOT_DELETE";
    public static final String EVENT_E_CANNOT_QUARANTINE    = "KM_EV_CANNOT_QUARANTINE";
    
    /**
     * Plain file name suitable for the fileName argument of serializeToFile and
     * deserializeFromFile, both of which resolve the name inside the directory returned by
     * context.getDir.
     */
    public static final String FILE = "aksettings.dat";
    
    /**
     * Encryption delays in minutes for EncryptionSettings.delay. They are declared out of numeric
     * order; the set is 0, 1, 5, 15 and 60, and EncryptionSettings.reset() uses ENC_DELAY_OFF (0).
     */
    public static final int ENC_DELAY_OFF = 0;
    public static final int ENC_DELAY_15MINS = 15;
    public static final int ENC_DELAY_60MINS = 60;
    public static final int ENC_DELAY_1MIN = 1;
    public static final int ENC_DELAY_5MINS = 5;
    
    /**
     * Fixed stream id for Java serialization. deserializeFromFile can read a file only while this
     * value equals the one the file was written with; otherwise readObject throws
     * InvalidClassException. Most nested groups declare their own id with the same effect on their
     * part of the stream.
     */
    public static final long serialVersionUID = -8024166609970855777L;

    /**
     * Configuration settings for real time scanner
     */
    public static class MonitorSettings implements HashSerializable, Serializable {

        static final String DETECT_ADWARE_RISKWARE = "dwDetectAdwareRiskware";
        
        private static final long serialVersionUID = 8752126326515100451L;

        /**
         * Real time protection mode
         */
        @Parameter(SCAN_RTS_MODE)
        public int rtsMode;
        
        /**
         * Advanced real time protection mode
         */
        @Parameter(RTS_ADVANCED_MODE)
        public boolean advancedMode;

        /**
         * ScanSettings.shareDetectAdwareParameterIfNeeded reads this flag and copies it into the
         * on-demand scan settings when legacy data carries only this key.
         */
        @Parameter(DETECT_ADWARE_RISKWARE)
        public boolean detectAdwareRiskware;

        /**
         * setDefault never assigns scanExe, so a new MonitorSettings starts with Java's default
         * false, whereas ScanSettings.setDefault sets its own scanExe to true.
         */
        @Parameter(RTS_SCAN_EXE)
        public boolean scanExe;
        /**
         * Action on detection virus object
         */
        @Parameter("dwRTSVirusFoundAction")
        public int virusFoundAction;
        
        /**
         * Defaults come from setDefault. The class does not implement Resettable, so
         * Settings.resetSettingsIfNeeded skips the rtsScan field and leaves these values as they
         * are.
         */
        public MonitorSettings() {
            setDefault();
        }

        @Override
        public byte[] serializeForHash() {
            // Hash input is the whole object passed to CoreUtils.serializeToBytes, unlike
            // FirewallSettings and EncryptionSettings, which list their fields by hand.
            return CoreUtils.serializeToBytes(this);
        }

        /**
         * After this runs, rtsMode is 1, advancedMode false, detectAdwareRiskware true and
         * virusFoundAction 0; scanExe keeps whatever value it already had.
         */
        public void setDefault() {
            rtsMode = RMT_RTS_FULL;
            advancedMode = false;
            detectAdwareRiskware = true;
            virusFoundAction = VFAT_ACTION_AUTO_DELETE;
        }
    }
    
    /**
     * Configuration settings for scanner
     */
    public static class ScanSettings implements HashSerializable, Serializable {

        private static final long serialVersionUID = 4956333286424098116L;

        /**
         * Prefix for the three schedule keys below. The matching entries of policyFlagMasks all
         * map to mask 64, so a change to day, time or type sets the same bit.
         */
        public static final String SCHEDULE = "ScanScheduler";

        /**
         * Action on detection virus object
         */
        @Parameter("dwVirusFoundAction")
        public int virusFoundAction;
        
        /**
         * Disinfect or delete infected objects
         */
        @Parameter(TRY_DESINFECT)
        public boolean tryDesinfect;
        
        /**
         * Enable highlight adware/riskware object
         */
        @Parameter("dwDetectAdwareRiskwareOds")
        public boolean detectAdwareRiskware;

        /**
         * cloudScan, scanExe and scanArchives have no entries in policyFlagMasks, so changes to
         * their keys add no bits in getAffectedPolicyFlags.
         */
        @Parameter(CLOUD_SCAN)
        public boolean cloudScan;

        @Parameter(SCAN_EXE)
        public boolean scanExe;

        @Parameter(SCAN_ARCHIVES)
        public boolean scanArchives;

        /**
         * Scan mode
         */
        @Parameter(SCHEDULE + SCHEDULER_TYPE)
        public int scheduleMode;
        
        /**
         * Weekday for scan launch
         */
        @Parameter(SCHEDULE + DAY_OF_WEEK)
        public int scheduleDayOfWeek;
        
        /**
         * Time at '0' to launch scan
         */
        @Parameter(SCHEDULE + TIME_OF_DAY)
        public int scheduleTime;
        
        public ScanSettings() {

            setDefault();
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }

        /**
         * Sets every field of this group. The default mode ST_MODE_AFTER_UPDATE (3) comes with day
         * and time zeroed.
         */
        public void setDefault() {
            virusFoundAction = VFAT_ACTION_AUTO_DELETE;
            tryDesinfect = true;
            detectAdwareRiskware = true;
            cloudScan = true;
            scanExe = true;
            scanArchives = true;
            scheduleMode = ST_MODE_AFTER_UPDATE;
            scheduleDayOfWeek = 0;
            scheduleTime = 0;
        }

        /**
         * Fills detectAdwareRiskware from the monitor settings when data of format version 0 or
         * below carries only the real-time key. The copied value is whatever the settings argument
         * holds at call time, so it reflects the dto only if the monitor settings were filled from
         * it beforehand. Example: version 0, a dto containing "dwDetectAdwareRiskware" but no
         * "dwDetectAdwareRiskwareOds", and a monitor flag of false give false here. With version
         * 1, or with the on-demand key present, the field is left unchanged.
         */
        public void shareDetectAdwareParameterIfNeeded(Settings.MonitorSettings settings, DataTransferObject dto, int version) {
            // DETECT_ADWARE_RISKWARE resolves to the outer constant, because ScanSettings declares
            // none. The literal "dwDetectAdwareRiskwareOds" is the @Parameter key of this class's
            // own field.
            if (version < 1 && dto.contains(DETECT_ADWARE_RISKWARE) && !dto.contains("dwDetectAdwareRiskwareOds")) {
                detectAdwareRiskware = settings.detectAdwareRiskware;
            }
        }
    }
    
    /**
     * Configuration settings for updater
     */
    public static class UpdateSettings implements HashSerializable, Serializable, Resettable {
        
        private static final long serialVersionUID = 7846457567444466565L;

        /**
         * Values for updaterSourceType. reset() picks UPDATE_SOURCE_TYPE_KL_SERVERS (0) and
         * empties updaterSrc.
         */
        public static final int UPDATE_SOURCE_TYPE_KL_SERVERS = 0;
        public static final int UPDATE_SOURCE_TYPE_ADMINISTRATION_SERVER = 1;
        public static final int UPDATE_SOURCE_TYPE_CUSTOM_SOURCE = 2;
        
        /**
         * Enable/disable updates in roaming mode
         */
        @Parameter("dwUpdaterRoamingMode")
        public boolean allowInRoaming;

        /**
         * Update mode
         */
        @Parameter("UpdateSchedulerdwSchedulerType")
        public int scheduleMode;

        /**
         * Weekday for update launch
         */
        @Parameter("UpdateSchedulerdwDayOfWeek")
        public int scheduleDayOfWeek;

        /**
         * Time at '0' to launch update
         */
        @Parameter("UpdateSchedulerdwTimeOfDay")
        public int scheduleTime;

        /**
         * Time period before next synchronization with server attempt.
         */
        @Parameter("dwAKSyncPeriod")
        public int serverSyncPeriod;

        /**
         * Disable synchronization with server in roaming mode.
         */
        @Parameter("dwAKSyncRoamingMode")
        public boolean syncInRoamingDisabled;

        /**
         * reset() sets this to true, while the other roaming and location flags of this group
         * reset to false.
         */
        @Parameter("AKSyncShowConnectionSettings")
        public boolean displaySyncParameters;

        /**
         * Source of updates.
         */
        @Parameter("dwUpdateSourceType")
        public int updaterSourceType;

        /**
         * Address of update server in case of {@link #UPDATE_SOURCE_TYPE_CUSTOM_SOURCE}
         */
        @Parameter("UpdaterSource")
        public String updaterSrc;

        /** Allow to send agent location on Administration Server sync. */
        @Parameter("SendDeviceLocationOnSyncAllowed")
        public boolean sendDeviceLocationAllowed;

        /**
         * Sending agent location period, in minutes.
         */
        @Parameter("SendDeviceLocationPeriodMinutes")
        public int sendDeviceLocationPeriodMinutes;

        /**
         * The schedule fields are assigned only here, not in reset(). Since this class is
         * Resettable, Settings.resetSettingsIfNeeded calls reset() on it, which keeps the
         * configured update schedule and restores everything else.
         */
        public UpdateSettings() {
            scheduleMode = ST_MODE_OFF;
            scheduleDayOfWeek = 0;
            scheduleTime = 0;

            reset();
        }

        @Override
        public void reset() {
            allowInRoaming = false;
            // policyFlagMasks maps this field's key "dwAKSyncPeriod" to mask 512, separate from
            // the 256 shared by the three update schedule keys.
            serverSyncPeriod = 360;
            syncInRoamingDisabled = false;
            displaySyncParameters = true;
            updaterSourceType = UPDATE_SOURCE_TYPE_KL_SERVERS;
            updaterSrc = "";
            sendDeviceLocationAllowed = false;
            // Sending period is 15 minutes after reset, with sending itself disabled.
            sendDeviceLocationPeriodMinutes = 15;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    /**
     * Settings for remote lock, wipe and find features. The constructor and reset() split the
     * work: blockText is set only by the constructor, so reset() keeps a configured block message
     * while clearing mode flags, PIN and pending commands. fenvoRoPhone is assigned by neither, so
     * it stays null until set elsewhere.
     */
    public static class SMSGuardSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 1738130311320710607L;
        
        /**
         * SMS clean is On
         */
        @Parameter("dwAntiTheftSMSCleanMode")
        public boolean smsCleanON;
        
        /**
         * SMS clean - type of wipe
         */
        @Parameter("dwAntiTheftSMSCleanFullWipe")
        public boolean smsCleanFullWipe;
        
        @Parameter("dwAntiTheftSMSCleanUserData")
        public boolean smsCleanUserData;
        
        /**
         * SMS block is On
         */
        @Parameter("dwAntiTheftSMSBlockMode")
        public boolean smsBlockON;
        
        /**
         * GPS find is On
         */
        @Parameter("dwAntiTheftGPSFindMode")
        public boolean gpsFindON;

        /**
         * SIM watch is On; fenvoRoPhone gets the notice and fenvoRoBlock locks on a wrong SIM
         */
        @Parameter("dwAntiTheftFenvoRoMode")
        public boolean fenvoRoON;

        /**
         * Not touched by the constructor or reset(), so it starts null and keeps its value across
         * reset().
         */
        @Parameter("AntiTheftFenvoRoPhonePrimary")
        public String fenvoRoPhone;

        @Parameter("dwAntiTheftFenvoRoBlockOnWrongSIM")
        public boolean fenvoRoBlock;
        
        /**
         * Text that show as blocking message
         */
        @Parameter("AntiTheftBlockText")
        public String blockText;

        /**
         * reset() sets this to null rather than an empty string and sets lockPinLength back to 4,
         * so code reading the PIN after a reset sees null.
         */
        @Parameter("AntiTheftRecoveryCode")
        public String lockPin;

        @Parameter("AntiTheftPinLength")
        public int lockPinLength;
        
        public enum WipeType {
            @DefaultValue @EnumValue(0) NoWipe,
            @EnumValue(1) DataWipe,
            @EnumValue(2) FullWipe;

            private WipeType() {}
        }
        
        /**
         * Command flags held inside SMSGuardSettings. Commands implements Resettable, but
         * resetSettingsIfNeeded scans only fields declared directly on Settings, so Commands is
         * reset only through SMSGuardSettings.reset().
         */
        public static class Commands implements Serializable, Resettable {

            private static final long serialVersionUID = -8090720869004412330L;
            
            @Parameter("AntiTheftWipeCommand")
            public WipeType wipe;
            
            @Parameter("AntiTheftBlockCommand")
            public boolean block;
            
            @Parameter("AntiTheftFindCommand")
            public boolean find;
            
            /**
             * Sets wipe, block and find through reset(), so a new instance holds NoWipe, false and
             * false.
             */
            public Commands() {
                reset();
            }
            
            @Override
            public void reset() {
                wipe = WipeType.NoWipe;
                block = false;
                find = false;
            }
        }
        
        public Commands commands;
        
        {
            // This instance initializer runs before the constructor body. That order is required:
            // the constructor calls reset(), which calls commands.reset(), and with commands still
            // null that call would throw NullPointerException.
            commands = new Commands();
        }
        
        /**
         * blockText gets an empty string here and nowhere else in this class.
         */
        public SMSGuardSettings() {
            blockText = "";
            reset();
        }

        /**
         * Init this object by default values
         */
        @Override
        public void reset() {
            smsCleanON = false;
            smsCleanFullWipe = false;
            smsCleanUserData = false;
            smsBlockON = false;
            gpsFindON = false;
            fenvoRoON = false;
            // fenvoRoBlock is the only flag that reset() turns on; the other mode flags are
            // switched off.
            fenvoRoBlock = true;
            lockPin = null;
            lockPinLength = 4;
            commands.reset();
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }
    
    /**
     * Configuration settings for Firewall
     */
    public static class FirewallSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 955158863560991762L;

        /**
         * Firewall level
         */
        public int level;
        
        /**
         * Firewall notifications On/Off
         */
        public boolean notifications;

        public FirewallSettings() {
            reset();
        }
        
        @Override
        public void reset() {
            level = 0;
            notifications = false;
        }

        /**
         * Only level and notifications go in, in that order, through BinarySerializer. A freshly
         * reset instance contributes the list [0, false].
         */
        @Override
        public byte[] serializeForHash() {
            ArrayList<Object> objs = new ArrayList<>();
            objs.add(level);
            objs.add(notifications);
            return BinarySerializer.serialize(Collections.unmodifiableList(objs));
        }
    }

    /**
     * Configuration settings for Encryption
     */
    public static class EncryptionSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 1836168277588662921L;

        /**
         * Encryption delay in minutes.
         */
        public int delay;

        public EncryptionSettings() {
            reset();
        }

        @Override
        public void reset() {
            delay = ENC_DELAY_OFF;
        }

        /**
         * Hash input is the one-element list [delay]; with the reset default ENC_DELAY_OFF this is
         * [0].
         */
        @Override
        public byte[] serializeForHash() {
            ArrayList<Object> objs = new ArrayList<>();
            objs.add(delay);
            return BinarySerializer.serialize(Collections.unmodifiableList(objs));
        }
    }

    public static class ComponentFlags implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -8709920005143613029L;

        /**
         * Disable/enable reports component
         */
        public boolean reportsAllowed;

        /**
         * Disable/enable privacy component
         */
        public boolean privacyAllowed;

        /**
         * Disable/enable anti-spam component
         */
        public boolean antispamAllowed;

        public ComponentFlags() {
            reset();
        }

        @Override
        public void reset() {
            reportsAllowed = true;
            privacyAllowed = true;
            antispamAllowed = true;
        }

        /**
         * Hash input is [privacyAllowed, reportsAllowed] in that order. antispamAllowed is not
         * included, so changing only that flag leaves these bytes unchanged.
         */
        @Override
        public byte[] serializeForHash() {
            ArrayList<Object> objs = new ArrayList<>();
            objs.add(privacyAllowed);
            objs.add(reportsAllowed);
            return BinarySerializer.serialize(Collections.unmodifiableList(objs));
        }
    }

    public static class SmsSendSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 3213038664730612226L;

        /**
         * reset() clears this same list instance instead of replacing it, so any other reference
         * to the list sees it empty afterwards.
         */
        public List<CmdSms.SmsInfo> smsInfos = new ArrayList<>();

        public SmsSendSettings() {}

        @Override
        public void reset() {
            smsInfos.clear();
        }

        @Override
        public byte[] serializeForHash() {
            // Returns an empty array, so the contents of smsInfos never affect the input that
            // Settings.serializeForHash collects.
            return new byte[0];
        }
    }

    public static class TouchDownSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 2415082142941905175L;

        public static final String SERVER_KEY = "TouchDownServerAddress";
        public static final String DOMAIN_KEY = "TouchDownDomain";
        public static final String SKIP_CERT_CHECK_KEY = "TouchDownSkipCertCheck";

        @Parameter(DOMAIN_KEY)
        public String domain;
        @Parameter(SERVER_KEY)
        public String server;
        @Parameter(SKIP_CERT_CHECK_KEY)
        public boolean allowAnyServerCert;
        /**
         * Marked transient, so Java serialization neither writes nor restores it, and after
         * deserializeFromFile it reads false. reset() clears it as well.
         */
        public transient boolean filledFromDto;

        public TouchDownSettings() {
            reset();
        }

        @Override
        public void reset() {
            domain = "";
            server = "";
            allowAnyServerCert = false;
            filledFromDto = false;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static class IssueSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 2580259303044457580L;

        /**
         * itemType gives IssueEntry as the element class for this list. The constructor leaves the
         * list empty and reset() clears it in place.
         */
        @Parameter(value = "Notifications", itemType = IssueEntry.class)
        public List<Settings.IssueEntry> issueEntries = new ArrayList<>();

        public IssueSettings() {
        }

        @Override
        public void reset() {
            issueEntries.clear();
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    /**
     * Device-wide restrictions and password rules. reset() assigns the defaults, creates new
     * AgreementStatus objects and a new freeze-window set, and applyDefaultsForLegacy patches one
     * statistics flag for data from older agents.
     */
    public static class DeviceSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -4354394707098952603L;

        // ------------------------------------------------------ ROOT -------------------------------------------------------------

        public enum DeviceRootAction {
            /**
             * getById indexes values(), so it matches these numbers only because the constants are
             * declared in order 0 to 3.
             */
            @DefaultValue @EnumValue(0) Report,
            @EnumValue(1) BlockContainers,
            @EnumValue(2) WipeContainers,
            @EnumValue(3) FullWipe;

            /**
             * An id outside 0 to 3, negative included, throws ArrayIndexOutOfBoundsException;
             * callers must check the range first.
             */
            public static DeviceRootAction getById(int id) {
                return DeviceRootAction.values()[id];
            }
        }

        @Parameter("DeviceRootAction")
        public DeviceRootAction rootAction;

        // ------------------------------------------------ Compliance --------------------------------------------------------
        public enum PasswordQuality {
            @DefaultValue @EnumValue(0) NUMERIC,
            @EnumValue(1) ALPHABETIC,
            @EnumValue(2) ALPHANUMERIC,
            @EnumValue(3) UNSPECIFIED,
            @EnumValue(4) COMPLEX,
            @EnumValue(5) NUMERIC_COMPLEX,
            @EnumValue(6) BIOMETRIC_WEAK;
        }

        /**
         * Device requires encryption
         */
        @Parameter("DeviceRequireEncryption")
        public boolean requireEncryption;

        /**
         * Require strong password for the device
         */
        @Parameter("DeviceRequirePassword")
        public boolean passwordRequired;

        /**
         * Minimum device password length
         */
        @Parameter("DeviceMinPasswordLength")
        public int passwordMinLength;

        /**
         * Required password quality
         */
        @Parameter("DeviceRequiredPasswordQuality")
        public PasswordQuality requiredPasswordQuality;

        /**
         * Minimum Letters required in the password. Meaningful only for COMPLEX passwords
         */
        @Parameter("DevicePasswordMinimumLetters")
        public int passwordMinimumLetters;

        /**
         * Minimum special symbols required in the password. Meaningful only for COMPLEX passwords
         */
        @Parameter("DevicePasswordMinimumSymbols")
        public int passwordMinimumSymbols;

        /**
         * Minimum Numerical digits required in the password. Meaningful only for COMPLEX passwords
         */
        @Parameter("DevicePasswordMinimumNumeric")
        public int passwordMinimumNumeric;

        /**
         * Minimum Upper Case letters required in the password. Meaningful only for COMPLEX passwords
         */
        @Parameter("DevicePasswordMinimumUpperCase")
        public int passwordMinimumUpperCase;

        /**
         * Minimum Lower Case letters required in the password. Meaningful only for COMPLEX passwords
         */
        @Parameter("DevicePasswordMinimumLowerCase")
        public int passwordMinimumLowerCase;

        /**
         * Minimum Non-Letters required in the password. Meaningful only for COMPLEX passwords
         */
        @Parameter("DevicePasswordMinimumNonLetter")
        public int passwordMinimumNonLetter;

        /**
         * Device wipes data on failed password attempt
         */
        @Parameter("DeleteDataOnFailedPassword")
        public boolean isWipeDataOnFailedPasswordEnabled;

        /**
         * Maximum allowed number of failed attempts to enter password, after which the device wipes the data.
         */
        @Parameter("MaxAllowedFailedPasswordAttempts")
        public int maxAllowedFailedPasswordAttempts;

        /**
         * Device password history length to forbid password reuse
         */
        @Parameter("DevicePasswordHistoryLength")
        public int passwordHistoryLength;

        /**
         * Maximum time in seconds before locking the device.
         */
        @Parameter("DeviceMaximumTimeToLockSeconds")
        public long maximumTimeToLockSeconds;

        /**
         * Strong authentication timeout in minutes.
         */
        @Parameter("DeviceStrongAuthTimeoutMinutes")
        public long strongAuthTimeoutMinutes;

        /**
         * Device password expiration timeout in days and corresponding device password requirement.
         */
        @Parameter("DevicePasswordExpirationTimeoutDays")
        public long passwordExpirationTimeoutDays;
        /**
         * Device password expired notification days and corresponding device password requirement.
         */
        @Parameter("DevicePasswordExpiresNotificationDays")
        public int passwordExpiresNotificationDays;

        /**
         * Keyguard Experimental Fingerprint Biometrics Feature is allowed
         */
        @Parameter("DeviceAllowFingerprint")
        public boolean allowFingerprint;

        /**
         * Keyguard Biometric features are allowed
         */
        @Parameter("DeviceKeyguardBiometricsAllowed")
        public boolean keyguardBiometricsAllowed;

        /**
         * Keyguard Face authentication biometric feature is allowid
         */
        @Parameter("DeviceKeyguardFaceAllowed")
        public boolean keyguardFaceAllowed;

        /**
         * Keyguard Face Iris Biometrics Feature is allowed
         */
        @Parameter("DevicekeyguardIrisAllowed")
        public boolean keyguardIrisAllowed;

        /**
         * Pin on startup is allowed
         */
        @Parameter("DevicePinOnStartUpAllowed")
        public boolean pinOnStartUpAllowed;

        /**
         * reset() sets an empty string, so this field never holds null after construction.
         */
        @Parameter("DeviceInitialPassword")
        public String initialPassword;

        /**
         * Camera is prohibited in the device.
         */
        @Parameter("DeviceProhibitCamera")
        public boolean cameraProhibited;

        /**
         * Kept apart from cameraProhibited; both reset to false and are set independently.
         */
        @Parameter("DeviceCameraToggleProhibited")
        public boolean cameraToggleProhibited;

        /**
         * WiFi is prohibited in the device.
         */
        @Parameter("DeviceProhibitWifi")
        public boolean wifiProhibited;

        /**
         * Bluetooth is prohibited in the device.
         */
        @Parameter("DeviceProhibitBluetooth")
        public boolean bluetoothProhibited;

        /**
         * Agent will report application list to admin server
         */
        @Parameter("DeviceReportAppList")
        public boolean reportAppList;

        /**
         * Agent will report invisible Apps (no launcher icon)
         */
        @Parameter("DeviceReportInvisibleApps")
        public boolean reportInvisibleApps;

        /**
         * Agent will report system Apps (a part of system key lock items)
         */
        @Parameter("DeviceReportSystemApps")
        public boolean reportSystemApps;

        /**
         * This parameter enables / disables uninstallation management for the app
         */
        @Parameter("DeviceAllowUninstallKes")
        public boolean uninstallKesAllowed;

        /**
         * This parameter enables / disables uninstallation management for the app
         */
        @Parameter("DeviceUninstallKes")
        public boolean uninstallKes;

        /**
         * This parameter enables / disables Google Analytics for the agent
         */
        @Parameter("DeviceAllowGoogleAnalytics")
        public boolean allowGoogleAnalytics;

        /**
         * This parameter enables / disables KSN services usage
         */
        @Parameter("DeviceAllowKsnServices")
        public boolean allowKsnServices;

        /**
         * Parameter, which can prohibit sending KSN statistics (various object infos).
         */
        @Parameter("DeviceAllowKsnStatistics")
        public boolean allowKsnStatistics;

        /**
         * Parameter, which can disable sound in container.
         */
        @Parameter("DeviceSilentModeEnabled")
        public boolean silentModeEnabled;

        /**
         * Version of user-accepted privacy policy
         */
        @Parameter("AcceptedByAdminPrivacyPolicyVersion")
        public int acceptedByAdminPrivacyPolicyVersion;

        /**
         * Disable or enable exporting of all data to the external storage.
         */
        @Parameter("SamsungAllowSdCardMove")
        public boolean samsungAllowSdCardMove;

        /**
         * Disable or enable accessing of all data to the external storage.
         */
        @Parameter("SamsungAllowSdCardAccess")
        public boolean samsungAllowSdCardAccess;

        /**
         * Disable or enable writing all data to the external storage.
         */
        @Parameter("SamsungAllowSdCardWrite")
        public boolean samsungAllowSdCardWrite;

        /**
         * reset() builds new AgreementStatus objects for this field and ksnAgreementStatus instead
         * of changing the old ones, so code still holding an old instance does not see the reset.
         */
        @Parameter("MarketingStatistics")
        public AgreementStatus marketingAgreementStatus;

        @Parameter("KsnStatistics")
        public AgreementStatus ksnAgreementStatus;

        /* Disable mounting physical storage media.
         */
        @Parameter("DeviceOwnerProhibitMountingPhysicalStorageMedia")
        public boolean mountPhysicalMediaProhibited;

        /* Disable removing the Android work account.
         */
        @Parameter("DeviceOwnerProhibitRemovingTheAndroidWorkAccount")
        public boolean removeManagedProfilesProhibited;

        /* Disable modification of accounts.
         */
        @Parameter("DeviceModifyAccountsProhibited")
        public boolean modifyAccountsProhibited;

        /* Disable modifying applications in settings.
         */
        @Parameter("DeviceOwnerProhibitModifyingApplicationsInSettings")
        public boolean appControlProhibited;

        @Parameter("DeviceOwnerProhibitAddingGoogleAccounts")
        public boolean addingGoogleAccountsProhibited;

        /* Disable installation of non-market apps.
         */
        @Parameter("DeviceOwnerProhibitNonMarketAppInstallation")
        public boolean nonMarketAppInstallationProhibited;

        /* Disable turning off application verification.
         */
        @Parameter("DeviceOwnerProhibitDisablingApplicationVerification")
        public boolean disablingApplicationVerificationProhibited;

        /* Skip user tutorial and introductory hints.
         */
        @Parameter("DeviceOwnerSkipUserTutorialAndIntroductoryHints")
        public boolean skipFirstUseHintsEnabled;

        @Parameter("DeviceOwnerProhibitWhitelistAccessibilityServices")
        public boolean whitelistAccessibilityServicesEnabled;

        /* Disable uninstalling applications.
         */
        @Parameter("DeviceOwnerProhibitUninstallingApplications")
        public boolean uninstallApplicationsProhibited;

        /* Disable installing applications.
         */
        @Parameter("DeviceOwnerProhibitInstallingApplications")
        public boolean installAppsProhibited;

        /* Disable mobile network changes.
         */
        @Parameter("DeviceOwnerProhibitMobileNetworkChanges")
        public boolean configMobileNetworksProhibited;

        /* Disable factory reset.
         */
        @Parameter("DeviceOwnerProhibitFactoryReset")
        public boolean factoryResetProhibited;

        /* Disable sending and receiving SMS.
         */
        @Parameter("DeviceOwnerProhibitSendReceiveSMS")
        public boolean sendReceiveSmsProhibited;

        /* Disable credentials changes.
         */
        @Parameter("DeviceOwnerProhibitCredentialsChanges")
        public boolean credentialsChangesProhibited;

        /* Disable outgoing phone calls.
         */
        @Parameter("DeviceOwnerProhibitOutgoingPhoneCalls")
        public boolean outgoingCallsProhibited;

        /* Disable open Google Play.
         */
        @Parameter("DeviceOwnerProhibitGooglePlay")
        public boolean googlePlayProhibited;

        /* Disable open Google Chrome.
         */
        @Parameter("DeviceOwnerProhibitChromeBrowser")
        public boolean googleChromeProhibited;

        @Parameter("DeviceOwnerProhibitGoogleAssistant")
        public boolean googleAssistantProhibbited;

        /* Disable capture screenshot.
         */
        @Parameter("DeviceOwnerProhibitScreenCapture")
        public boolean screenCaptureProhibited;

        /* Disable adding users.
         */
        @Parameter("DeviceOwnerProhibitAddingUsers")
        public boolean addUsersProhibited;

        /* Disable removing users.
         */
        @Parameter("DeviceOwnerProhibitRemovingUsers")
        public boolean removeUsersProhibited;

        @Parameter("DeviceOwnerProhibitUserSwitch")
        public boolean userSwitchProhibited;

        @Parameter("DeviceOwnerProhibitMicrophoneToggle")
        public boolean microphoneToggleProhibited;

        @Parameter("DeviceOwnerProhibitUnmuteMicrophone")
        public boolean unmuteMicrophoneProhibited;

        /**
         * googlePlayAccountsLimited resets to false and allowedGooglePlayAccounts to an empty
         * string; the accounts value is a single String, not a set.
         */
        @Parameter("GooglePlayAccountsLimited")
        public boolean googlePlayAccountsLimited;

        /* Allowed google accounts.
         */
        @Parameter("DeviceOwnerProhibitAccountsInGooglePlay")
        public String allowedGooglePlayAccounts;

        /* Disable safe boot.
         */
        @Parameter("DeviceOwnerProhibitSafeBoot")
        public boolean safeBootProhibited;

        /* Disable status bar.
         */
        @Parameter("DeviceOwnerProhibitStatusBar")
        public boolean statusBarProhibited;

        /* Disable developer mode.
         */
        @Parameter("DeviceProhibitDeveloperMode")
        public boolean developerModeProhibited;

        /* Disable USB debugging.
         */
        @Parameter("DeviceOwnerProhibitUSBDebugging")
        public boolean usbDebuggingProhibited;

        /* Disable USB file transfer.
         */
        @Parameter("DeviceOwnerProhibitUSBFileTransfer")
        public boolean usbFileTransferProhibited;

        /* Disable Backup service.
         */
        @Parameter("DeviceOwnerProhibitBackupService")
        public boolean backupServiceProhibited;

        /* Disable network reset.
         */
        @Parameter("DeviceProhibitNetworkReset")
        public boolean prohibitNetworkReset;

        @Parameter("DeviceProhibitDataRoaming")
        public boolean prohibitDataRoaming;

        @Parameter("DeviceProhibitDateTimeConfig")
        public boolean prohibitDateTimeConfig;

        @Parameter("DeviceProhibitAdjustVolume")
        public boolean prohibitAdjustVolume;

        @Parameter("DeviceProhibitAirplaneMode")
        public boolean airplaneModeProhibited;

        /*
         * Disable Sending Problem Reports about Chrome Crashes
         */
        @Parameter("DeviceProhibitGoogleCrashReport")
        public boolean googleCrashReportProhibited;

        /* Enable Charging Device Screen on.
         */
        @Parameter("DeviceOwnerForceScreenOnWhenPluggedInOnACCharger")
        public boolean forceScreenOnAcCharger;

        /* Enable Charging Device Screen on.
         */
        @Parameter("DeviceOwnerForceScreenOnWhenPluggedInOnUSBCharger")
        public boolean forceScreenOnUsbCharger;

        /* Enable Charging Device Screen on.
         */
        @Parameter("DeviceOwnerForceScreenOnWhenPluggedInOnWirelessCharger")
        public boolean forceScreenOnWirelessCharger;

        /* Disable WiFi Changes.
         */
        @Parameter("DeviceOwnerProhibitWiFiChanges")
        public boolean wifiChangesProhibited;

        /* Disable WiFi Direct.
         */
        @Parameter("DeviceOwnerProhibitWiFiDirect")
        public boolean wifiDirectProhibited;

        /* Disable WiFi States Changing
         */
        @Parameter("DeviceOwnerProhibitWifiStateChanging")
        public boolean wifiStateChangingProhibited;

        /* Disable WiFi Tethering.
         */
        @Parameter("DeviceOwnerProhibitWifiTethering")
        public boolean wifiTetheringProhibited;

        @Parameter("DeviceOwnerProhibitManagedWifiChanges")
        public boolean managedWifiChangesProhibited;

        /* Disable Creating Windows besides App windows.
         */
        @Parameter("DeviceOwnerProhibitCreateWindows")
        public boolean createWindowsProhibited;

        /**
         * Disable managing location services such as GPS.
         */
        @Parameter("DeviceOwnerProhibitManageLocationServices")
        public boolean manageLocationServicesProhibited;

        /**
         * Disable choosing whether location is enabled or disabled.
         */
        @Parameter("DeviceOwnerProhibitLocation")
        public boolean locationProhibited;

        @Parameter("DeviceOwnerProhibitShareLocation")
        public boolean shareLocationProhibited;

        /* Disable showing system error dialogs to the user.
         */
        @Parameter("DeviceOwnerProhibitSystemErrorDialogs")
        public boolean systemErrorDialogsProhibited;

        /* Disable NFC usage.
         */
        @Parameter("DeviceOwnerProhibitNFC")
        public boolean nfcProhibited;

        /* Disable VPN usage.
         */
        @Parameter("DeviceOwnerProhibitVPNChanges")
        public boolean vpnProhibited;

        /* Disable external mobile and USB tethering.
         */
        @Parameter("DeviceOwnerProhibitAllTethering")
        public boolean allTetheringProhibited;

        /* Disable unredacted notifications on lock screen.
         */
        @Parameter("KeyguardUnRedactedNotificationsProhibited")
        public boolean keyguardUnRedactedNotificationsProhibited;

        /* Disable all keyguard features.
         */
        @Parameter("DeviceOwnerProhibitAllKeyguardFeatures")
        public boolean allKeyguardFeaturesProhibited;

        /* Disable camera toggle in lock screen.
         */
        @Parameter("DeviceOwnerProhibitKeyguardCamera")
        public boolean keyguardCameraProhibited;

        @Parameter("DeviceOwnerProhibitAmbientDisplay")
        public boolean ambientDisplayProhibited;

        @Parameter("DeviceOwnerProhibitSetWallpaper")
        public boolean wallpaperProhibited;

        @Parameter("DeviceOwnerProhibitConfigLocale")
        public boolean configLocaleProhibited;

        @Parameter("DeviceOwnerProhibitConfigBrightness")
        public boolean configBrightnessProhibited;

        /* Disable keyguard trust hub state.
         */
        @Parameter("DeviceOwnerProhibitKeyguardTrustHubState")
        public boolean keyguardTrustHubStateProhibited;

        @Parameter("DeviceOwnerProhibitBluetoothChanges")
        public boolean bluetoothChangesProhibited;

        @Parameter("DeviceOwnerProhibitOutgoingBluetoothConnections")
        public boolean bluetoothOutgoingConnectionsProhibited;

        /* Disable keyguard notifications.
         */
        @Parameter("DeviceOwnerProhibitKeyguardNotifications")
        public boolean keyguardNotificationsProhibited;

        @Parameter("DeviceOwnerProhibitAddWifiConfig")
        public boolean addWifiConfigProhibited;

        /* Disable ContentSuggestions.
        */
        @Parameter("DeviceOwnerProhibitContentSuggestions")
        public boolean contentSuggestionsProhibited;

        @Parameter("DeviceOwnerProhibitSharingAdminConfiguredWiFi")
        public boolean sharingAdminConfiguredWifiProhibited;

        /**
         * Specify system update policy.
         */
        @Parameter("DeviceOwnerSystemUpdatePolicyMode")
        public SystemUpdatePolicyMode systemUpdatePolicyMode;

        /**
         * Specify system update policy.
         */
        @Parameter("DeviceOwnerWindowedModeStartMinutes")
        public int systemUpdatePolicyWindowedModeStartMinutes;

        /**
         * Specify system update policy.
         */
        @Parameter("DeviceOwnerWindowedModeEndMinutes")
        public int systemUpdatePolicyWindowedModeEndMinutes;

        /**
         * Specify system update policy.
         */
        @Parameter(itemType = String.class, value = "DeviceOwnerFreezeWindows")
        public Set<String> systemUpdatePolicyFreezeWindows;

        /**
         * Delete container when device is unregistered or administration settings are removed.
         */
        @Parameter("DeleteInformationForDisableUser")
        public boolean deleteInformationForDisabledUser;

        /**
         * Defaults to ComplianceWipeType.CorpWipe, while deleteInformationForDisabledUser itself
         * defaults to false.
         */
        @Parameter("ComplianceDataWipeMode")
        public ComplianceWipeType deleteInformationForDisabledUserWipeMode;

        /**
         * Disable overly broad permissions by default.
         */
        @Parameter("DeviceOwnerPermissionPolicy")
        public PermissionPolicy permissionPolicy;
        
        public DeviceSettings() {
            reset();
        }

        @Override
        public void reset() {

            rootAction = DeviceRootAction.Report;

            requireEncryption = false;

            passwordRequired = false;
            passwordMinLength = 4;
            requiredPasswordQuality = PasswordQuality.NUMERIC;
            passwordMinimumLetters = 0;
            passwordMinimumSymbols = 0;
            passwordMinimumNumeric = 0;
            passwordMinimumUpperCase = 0;
            passwordMinimumLowerCase = 0;
            passwordMinimumNonLetter = 0;

            isWipeDataOnFailedPasswordEnabled = false;
            // Defaults to -1, whereas the profile counterpart in AndroidForWorkSettings resets to
            // 0.
            maxAllowedFailedPasswordAttempts = -1;

            passwordHistoryLength = 0;
            maximumTimeToLockSeconds = 0;

            strongAuthTimeoutMinutes = 0;

            passwordExpirationTimeoutDays = 0;

            // The three keyguard biometric flags default to true, while allowFingerprint below
            // defaults to false.
            keyguardBiometricsAllowed = true;
            keyguardFaceAllowed = true;
            keyguardIrisAllowed = true;
            pinOnStartUpAllowed = false;

            initialPassword = "";

            passwordExpiresNotificationDays = 0;

            allowFingerprint = false;
            cameraProhibited = false;
            wifiProhibited = false;
            bluetoothProhibited = false;
            
            // if set - report app List
            reportAppList = false;

            // Invisible and system apps are marked for reporting by default even though
            // reportAppList itself starts false.
            reportInvisibleApps = true;

            reportSystemApps = true;

            // turning on uninstalling management for the app
            uninstallKesAllowed = true;

            uninstallKes = false;

            allowGoogleAnalytics = false;
            // Services default to allowed and statistics to not allowed. applyDefaultsForLegacy
            // can overwrite the statistics flag with the services flag for data from agents below
            // version 2.
            allowKsnServices = true;
            allowKsnStatistics = false;
            
            silentModeEnabled = false;
            
            // -1 matches no real policy version, so a newly reset group never equals a version
            // number of 0 or more.
            acceptedByAdminPrivacyPolicyVersion = -1;

            marketingAgreementStatus = new AgreementStatus();
            ksnAgreementStatus = new AgreementStatus();

            mountPhysicalMediaProhibited  = false;
            modifyAccountsProhibited = false;
            addingGoogleAccountsProhibited = false;
            appControlProhibited = false;

            installAppsProhibited = false;
            configMobileNetworksProhibited = false;

            factoryResetProhibited = false;
            sendReceiveSmsProhibited = false;
            credentialsChangesProhibited = false;
            outgoingCallsProhibited = false;
            googlePlayProhibited = false;
            googleChromeProhibited = false;
            googleAssistantProhibbited = false;
            screenCaptureProhibited = false;
            addUsersProhibited = false;
            removeUsersProhibited = false;
            removeManagedProfilesProhibited = false;
            safeBootProhibited = false;
            statusBarProhibited = false;
            cameraToggleProhibited = false;
            usbDebuggingProhibited = false;
            nonMarketAppInstallationProhibited = false;
            uninstallApplicationsProhibited = false;
            disablingApplicationVerificationProhibited = false;
            skipFirstUseHintsEnabled = false;
            whitelistAccessibilityServicesEnabled = false;
            bluetoothChangesProhibited = false;
            bluetoothOutgoingConnectionsProhibited = false;
            usbFileTransferProhibited = false;
            backupServiceProhibited = false;
            forceScreenOnAcCharger = false;
            forceScreenOnUsbCharger = false;
            forceScreenOnWirelessCharger = false;
            wifiChangesProhibited = false;
            wifiDirectProhibited = false;
            wifiStateChangingProhibited = false;
            wifiTetheringProhibited = false;
            managedWifiChangesProhibited = false;

            manageLocationServicesProhibited = false;
            locationProhibited = false;
            createWindowsProhibited = false;
            systemErrorDialogsProhibited = false;
            nfcProhibited = false;
            vpnProhibited = false;
            allTetheringProhibited = false;
            allKeyguardFeaturesProhibited = false;
            keyguardCameraProhibited = false;
            keyguardTrustHubStateProhibited = false;
            keyguardUnRedactedNotificationsProhibited = false;
            keyguardNotificationsProhibited = false;
            googlePlayAccountsLimited = false;

            prohibitNetworkReset = false;
            prohibitDataRoaming = false;
            prohibitDateTimeConfig = false;
            prohibitAdjustVolume = false;
            allowedGooglePlayAccounts = "";
            airplaneModeProhibited = false;
            googleCrashReportProhibited = false;
            developerModeProhibited = false;

            // These three storage flags default to true (allowed), unlike the prohibition flags
            // around them, which default to false.
            samsungAllowSdCardAccess = true;
            samsungAllowSdCardWrite = true;
            samsungAllowSdCardMove = true;
            shareLocationProhibited = false;

            systemUpdatePolicyMode = SystemUpdatePolicyMode.UserDecide;
            systemUpdatePolicyWindowedModeStartMinutes = 0;
            systemUpdatePolicyWindowedModeEndMinutes = 0;
            // A new set is created on every reset(), so a set obtained before the reset stays
            // unchanged and is detached from this object.
            systemUpdatePolicyFreezeWindows = new HashSet<>();
            deleteInformationForDisabledUser = false;
            deleteInformationForDisabledUserWipeMode = ComplianceWipeType.CorpWipe;
            wallpaperProhibited = false;
            configLocaleProhibited = false;
            configBrightnessProhibited = false;
            ambientDisplayProhibited = false;
            addWifiConfigProhibited = false;
            microphoneToggleProhibited = false;
            userSwitchProhibited = false;
            unmuteMicrophoneProhibited = false;
            contentSuggestionsProhibited = false;
            sharingAdminConfiguredWifiProhibited = false;
            permissionPolicy = PermissionPolicy.Prompt;
        }

        /**
         * The copied value is whatever allowKsnServices holds at call time, so it reflects the dto
         * only if the dto values were applied first. Example: agentVersion 1, a dto without
         * "DeviceAllowKsnStatistics" and allowKsnServices true give allowKsnStatistics true. At
         * agentVersion 2 or higher, or when the key is present, the field is left as it is.
         */
        public void applyDefaultsForLegacy(DataTransferObject dto, final int agentVersion) {
            // Legacy data without a separate KSN statistics flag inherits it from the KSN services flag.
            if (agentVersion < 2 && !dto.contains("DeviceAllowKsnStatistics")) {
                allowKsnStatistics = allowKsnServices;
            }
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    /**
     * Browser policy group. reset() sets integer policies to -1, strings to empty and every URL
     * collection to a fresh HashSet, so no field is null after construction.
     */
    public static class GoogleChromePolicySettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 5455388828497142028L;

        @Parameter("GoogleChromePolicyCookies")
        public int cookiesPolicy;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyCookiesAllowedForUrls")
        public Set<String> cookiesAllowedForUrls;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyCookiesBlockedForUrls")
        public Set<String> cookiesBlockedForUrls;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyCookiesSessionOnlyForUrls")
        public Set<String> cookiesSessionOnlyForUrls;

        @Parameter("GoogleChromePolicyJavaScript")
        public int javaScriptPolicy;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyJavaScriptAllowedForUrls")
        public Set<String> javaScriptAllowedForUrls;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyJavaScriptBlockedForUrls")
        public Set<String> javaScriptBlockedForUrls;

        @Parameter("GoogleChromePolicyPopups")
        public int popupsPolicy;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyPopupsAllowedForUrls")
        public Set<String> popupsAllowedForUrls;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyPopupsBlockedForUrls")
        public Set<String> popupsBlockedForUrls;

        @Parameter("GoogleChromePolicyTrackLocation")
        public int trackLocationPolicy;

        @Parameter("GoogleChromePolicyAlternateErrorPagesEnabled")
        public int alternateErrorPagesEnabled;

        @Parameter("GoogleChromePolicyPrintingEnabled")
        public boolean isPrintingEnabled;

        @Parameter("GoogleChromePolicySavingBrowserHistoryDisabled")
        public boolean isSavingBrowserHistoryDisabled;

        @Parameter("GoogleChromePolicyNetworkPredictionOptions")
        public int networkPredictionOptions;

        @Parameter("GoogleChromePolicyIncognitoModeAvailability")
        public int incognitoModeAvailability;

        @Parameter("GoogleChromePolicyTranslateEnabled")
        public int translateEnabled;

        @Parameter("GoogleChromePolicyProxyMode")
        public String proxyMode;

        @Parameter("GoogleChromePolicyProxyPacUrl")
        public String proxyPacUrl;

        @Parameter("GoogleChromePolicyProxyServerUrl")
        public String proxyServerUrl;

        @Parameter("GoogleChromePolicyProxyBypassedUrls")
        public String proxyBypassedUrls;

        @Parameter("GoogleChromePolicyForceGoogleSafeSearch")
        public boolean isForceGoogleSafeSearch;

        @Parameter("GoogleChromePolicyForceYouTubeRestrict")
        public int forceYouTubeRestrict;

        @Parameter("GoogleChromePolicySafeBrowsingProtectionLevel")
        public int safeBrowsingProtectionLevel;

        @Parameter("GoogleChromePolicyDisableSafeBrowsingProceedAnyway")
        public boolean isDisableSafeBrowsingProceedAnyway;

        @Parameter("GoogleChromePolicyPasswordManager")
        public int passwordManagerPolicy;

        @Parameter("GoogleChromePolicyContextualSearchEnabled")
        public boolean isContextualSearchEnabled;

        @Parameter("GoogleChromePolicySearchSuggestionsEnabled")
        public int searchSuggestionsEnabled;

        @Parameter("GoogleChromePolicyDefaultSearchProviderEnabled")
        public int defaultSearchProviderEnabled;

        @Parameter("GoogleChromePolicyDefaultSearchProviderName")
        public String defaultSearchProviderName;

        @Parameter("GoogleChromePolicyDefaultSearchProviderKeyword")
        public String defaultSearchProviderKeyword;

        @Parameter("GoogleChromePolicyDefaultSearchProviderSearchUrl")
        public String defaultSearchProviderSearchUrl;

        @Parameter("GoogleChromePolicyDefaultSearchProviderSuggestUrl")
        public String defaultSearchProviderSuggestUrl;

        @Parameter("GoogleChromePolicyDefaultSearchProviderIconUrl")
        public String defaultSearchProviderIconUrl;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyDefaultSearchProviderEncodings")
        public Set<String> defaultSearchProviderEncodings;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyDefaultSearchProviderAlternateUrls")
        public Set<String> defaultSearchProviderAlternateUrls;

        @Parameter("GoogleChromePolicyDefaultSearchProviderImageUrl")
        public String defaultSearchProviderImageUrl;

        @Parameter("GoogleChromePolicyDefaultSearchProviderNewTabUrl")
        public String defaultSearchProviderNewTabUrl;

        @Parameter("GoogleChromePolicyDefaultSearchProviderSearchUrlPostParams")
        public String defaultSearchProviderSearchUrlPostParams;

        @Parameter("GoogleChromePolicyDefaultSearchProviderSuggestUrlPostParams")
        public String defaultSearchProviderSuggestUrlPostParams;

        @Parameter("GoogleChromePolicyDefaultSearchProviderImageUrlPostParams")
        public String defaultSearchProviderImageUrlPostParams;

        @Parameter("GoogleChromePolicyAutofillAddressEnabled")
        public boolean autofillAddressEnabled;

        @Parameter("GoogleChromePolicyAutofillCreditCardEnabled")
        public boolean autofillCreditCardEnabled;

        @Parameter("GoogleChromePolicyEditBookmarksEnabled")
        public boolean editBookmarksEnabled;

        @Parameter("GoogleChromePolicyManagedBookmarks")
        public String managedBookmarks;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyUrlBlocklist")
        public Set<String> urlBlocklist;

        @Parameter(itemType = String.class, value = "GoogleChromePolicyUrlAllowlist")
        public Set<String> urlAllowlist;

        @Parameter("GoogleChromeMinimumSslVersion")
        public String minimumSslVersion;

        public GoogleChromePolicySettings() {
            reset();
        }

        @Override
        public void reset() {
            cookiesPolicy = -1;
            cookiesAllowedForUrls = new HashSet<>();
            cookiesBlockedForUrls = new HashSet<>();
            cookiesSessionOnlyForUrls = new HashSet<>();

            javaScriptPolicy = -1;
            javaScriptAllowedForUrls = new HashSet<>();
            javaScriptBlockedForUrls = new HashSet<>();

            popupsPolicy = -1;
            popupsAllowedForUrls = new HashSet<>();
            popupsBlockedForUrls = new HashSet<>();

            trackLocationPolicy = -1;

            alternateErrorPagesEnabled = -1;

            // isPrintingEnabled, isContextualSearchEnabled, both autofill flags and
            // editBookmarksEnabled default to true; the other booleans of this group default to
            // false.
            isPrintingEnabled = true;
            isSavingBrowserHistoryDisabled = false;

            networkPredictionOptions = -1;
            incognitoModeAvailability = -1;
            translateEnabled = -1;
            proxyMode = "";
            proxyPacUrl = "";
            proxyServerUrl = "";
            proxyBypassedUrls = "";

            isForceGoogleSafeSearch = false;
            forceYouTubeRestrict = -1;
            safeBrowsingProtectionLevel = -1;
            isDisableSafeBrowsingProceedAnyway = false;

            passwordManagerPolicy = -1;

            isContextualSearchEnabled = true;

            searchSuggestionsEnabled = -1;

            defaultSearchProviderEnabled = -1;
            defaultSearchProviderName = "";
            defaultSearchProviderKeyword = "";
            defaultSearchProviderSearchUrl = "";
            defaultSearchProviderSuggestUrl = "";
            defaultSearchProviderIconUrl = "";
            defaultSearchProviderEncodings = new HashSet<>();
            defaultSearchProviderAlternateUrls = new HashSet<>();
            defaultSearchProviderImageUrl = "";
            defaultSearchProviderNewTabUrl = "";
            defaultSearchProviderSearchUrlPostParams = "";
            defaultSearchProviderSuggestUrlPostParams = "";
            defaultSearchProviderImageUrlPostParams = "";

            autofillAddressEnabled = true;
            autofillCreditCardEnabled = true;

            editBookmarksEnabled = true;
            managedBookmarks = "";
            urlBlocklist = new HashSet<>();
            urlAllowlist = new HashSet<>();

            minimumSslVersion = "";
        }

        @Override
        public byte[] serializeForHash() {
            // Bytes come from CoreUtils.serializeToBytes. Settings.serializeForHash does not add
            // googleChromePolicySettings, so this group does not feed the combined hash input.
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static class WebFilterSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 8110235896690697259L;

        public enum Mode {
            @DefaultValue
            @EnumValue(0) Enabled,
                @EnumValue(1) Disabled
        }

        public enum Fashion {
            @DefaultValue
            @EnumValue(0) Categories,
                @EnumValue(1) WhiteList,
                @EnumValue(2) BlockAll,
                @EnumValue(3) BlackList
        }

        public enum WebFilterCategory {
            @DefaultValue    Incorrect(),
            @EnumValue(0) AdultContent(),
            @EnumValue(1) SoftwareAudioVideo(),
            @EnumValue(2) Drugs(),
            @EnumValue(3) Violence(),
            @EnumValue(4) Profanity(),
            @EnumValue(5) Weapons(),
            @EnumValue(6) GamblinglotteriesSweepstakes(),
            @EnumValue(7) Chat(),
            @EnumValue(8) WebMail(),
            @EnumValue(10)SocialNet(),
            @EnumValue(9) Shops(),
            @EnumValue(13)CcPayments(),
            @EnumValue(11)Recruitment(),
            @EnumValue(12)HttpQueryRedirection(),
            @EnumValue(14)ComputerGames(),
            @EnumValue(15)Phishing(),
            @EnumValue(16)Malware(),
            @EnumValue(17)ReligionsAndReligiousAssociations(),
            @EnumValue(18)NewsMedia(),
            @EnumValue(19)PoliceDecision();
        }
        
        public Mode mode;
        public Fashion fashion;
        public AgreementStatus.AgreementAcceptanceMode agreementAcceptanceMode;
        
        /**
         * categories and whiteListUrls are final and cleared in place by reset(). blackListUrls is
         * not final, so it can be replaced, and reset() then clears whichever set it holds at that
         * moment.
         */
        public final Set<WebFilterCategory> categories = new LinkedHashSet<>();
        public final Set<String> whiteListUrls = new HashSet<>();
        public Set<String> blackListUrls = new HashSet<>();

        @Parameter("EnhancedCustomTabsProtection")
        public boolean isEnhancedCustomTabsProtectionEnabled;

        /**
         * mode is set only here, so reset() keeps the current Enabled or Disabled choice while
         * restoring fashion, agreement mode, lists and the custom-tabs flag.
         */
        public WebFilterSettings() {
            mode = Mode.Enabled;
            reset();
        }

        @Override
        public void reset() {
            fashion = Fashion.Categories;
            agreementAcceptanceMode = AgreementStatus.AgreementAcceptanceMode.UserDecide;
            categories.clear();
            whiteListUrls.clear();
            blackListUrls.clear();
            isEnhancedCustomTabsProtectionEnabled = true;
        }

        @Override
        public byte[] serializeForHash() {
            ArrayList<Object> objs = new ArrayList<>();
            
            // Input order is mode name, fashion name and agreement mode name, then the category
            // sum, the two URL-set hash codes and the custom-tabs flag. Reordering these adds
            // changes the resulting bytes.
            String enumName = mode.name();
            if (enumName != null) {
                objs.add(enumName);
            }
            
            enumName = fashion.name();
            if (enumName != null) {
                objs.add(enumName);
            }

            enumName = agreementAcceptanceMode.name();
            if (enumName != null) {
                objs.add(enumName);
            }
            
            // Only each set's hashCode goes in (for categories, the sum of the category names'
            // hashes). That is the sum of its element hashes, so the result does not depend on
            // insertion order. Editing a set changes the hash input only when it changes that sum.
            int categoriesHash = 0;
            for (WebFilterCategory category : categories) {
                categoriesHash += category == null ? 0 : category.name().hashCode();
            }
            // Example: categories {Chat, Drugs} contribute "Chat".hashCode() + "Drugs".hashCode()
            // as one int, and an empty set contributes 0.
            objs.add(categoriesHash);
            objs.add(whiteListUrls.hashCode());
            objs.add(blackListUrls.hashCode());
            objs.add(isEnhancedCustomTabsProtectionEnabled);
            
            return BinarySerializer.serialize(Collections.unmodifiableList(objs));
        }
    }

    public static class KnoxLicense implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 1278537904371883336L;

        @Parameter("SamsungKlmKey")
        public String klmKey;

        public KnoxLicense() {
            reset();
        }

        @Override
        public void reset() {
            klmKey = "";
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static class LicenseSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -4116009778295075304L;

        public enum LicenseOverrideMode {
            @DefaultValue @EnumValue(0) Off,
            @EnumValue(1) Any
        }

        @Parameter(LICENSE_OVERRIDE_MODE)
        public LicenseOverrideMode licenseOverrideMode;

        public LicenseSettings() {
            reset();
        }

        @Override
        public void reset() {
            licenseOverrideMode = LicenseOverrideMode.Off;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static class AndroidForWorkSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 4497051785914911229L;

        public AndroidForWorkSettings() {
            reset();
        }

        /**
         * reset() appears before the field declarations it assigns, which Java allows; the fields
         * have no initializers, so the constructor's call leaves exactly these defaults.
         */
        @Override
        public void reset() {
            profileEnabled = false;
            webFilteringOnlyInProfile = false;

            profilePermissionPolicy = PermissionPolicy.Prompt;

            applicationControlOnlyInProfile = false;

            vpnConfigurationInProfileDisallowed = false;
            // Data transfer and file access between profiles are disallowed by default, while
            // copy-paste across profiles and most other profile restrictions default to allowed
            // (false).
            dataTransferFromPersonalToWorkProfileDisallowed = true;
            dataTransferFromWorkToPersonalProfileDisallowed = true;
            personalProfileFileAccessFromWorkProfileDisallowed = true;
            workProfileFileAccessFromPersonalProfileDisallowed = true;

            crossProfileCopyPasteDisallowed = false;

            debugInProfileDisallowed = false;
            profileScreenCaptureDisallowed = false;
            profileModifyAccountsDisallowed = false;

            profileCameraUsageDisallowed = false;
            profilePasswordRequired = false;

            appsInstallInProfileDisallowed = false;
            appsInstallFromUnknownInProfileDisallowed = false;
            uninstallInProfileDisallowed = false;

            installVpnCertIntoPersonalProfile = false;
            installRootCertsIntoPersonalProfile = false;

            // Calendar access starts as ProhibitAll with an empty package set; widgets likewise
            // start as WidgetPolicy.DenyAll with an empty allowed set.
            crossProfileCalendarAccessPolicy = AfwCalendarAccessPolicy.ProhibitAll;
            crossProfileCalendarPackages = new HashSet<>();

            prohibitCrossProfileCallerId = false;
            prohibitCrossProfileContactsSearch = false;

            disableNotificationsOnLockScreen = false;

            profilePasswordHistoryLength = 0;
            // Reset to 0 here, unlike DeviceSettings.maxAllowedFailedPasswordAttempts, which
            // resets to -1.
            profileMaxAllowedFailedPasswordAttempts = 0;

            profileMaximumTimeToLockSeconds = 0;
            profileStrongAuthTimeoutMinutes = 0;

            profilePasswordExpirationTimeoutDays = 0;

            profilePasswordExpiresNotificationDays = 0;

            profileBiometricsAllowed = true;
            profileFingerprintScanAllowed = true;
            profileFaceScanAllowed = true;
            profileIrisScanAllowed = true;

            profilePasswordMinLength = 4;
            profileRequiredPasswordQuality = DeviceSettings.PasswordQuality.NUMERIC;
            profilePasswordMinimumLetters = 0;
            profilePasswordMinimumSymbols = 0;
            profilePasswordMinimumNumeric = 0;
            profilePasswordMinimumUpperCase = 0;
            profilePasswordMinimumLowerCase = 0;
            profilePasswordMinimumNonLetter = 0;

            widgetPolicy = WidgetPolicy.DenyAll;
            allowedWidgetApps = new HashSet<>();

            // Code length 4 with an empty code; the same length default is used by
            // SingleAppModeSettings.exitCodeLength and SMSGuardSettings.lockPinLength.
            oneTimeCodeLength = 4;
            oneTimeCode = "";

            downloadFilesInPersonalProfile = false;
        }

        @Parameter("EnableAndroidForWorkProfile")
        public boolean profileEnabled;

        @Parameter("AfwProfileEnableWebFilter")
        public boolean webFilteringOnlyInProfile;

        @Parameter("AfwProfilePermissionPolicy")
        public PermissionPolicy profilePermissionPolicy;

        @Parameter("AfwProfileEnableApplicationControl")
        public boolean applicationControlOnlyInProfile;

        @Parameter("AfwProfileDisallowConfigVpn")
        public boolean vpnConfigurationInProfileDisallowed;

        @Parameter("AfwProfileDisallowDataTransferFromPersonalToWorkProfile")
        public boolean dataTransferFromPersonalToWorkProfileDisallowed;

        @Parameter("AfwProfileDisallowDataTransferFromWorkToPersonalProfile")
        public boolean dataTransferFromWorkToPersonalProfileDisallowed;

        @Parameter("AfwProfileDisallowPersonalProfileFileAccessFromWorkProfile")
        public boolean personalProfileFileAccessFromWorkProfileDisallowed;

        @Parameter("AfwProfileDisallowWorkProfileFileAccessFromPersonalProfile")
        public boolean workProfileFileAccessFromPersonalProfileDisallowed;

        @Parameter("AfwProfileDisallowCrossCopyPaste")
        public boolean crossProfileCopyPasteDisallowed;

        @Parameter("AfwProfileDisallowDebuggingFeatures")
        public boolean debugInProfileDisallowed;

        @Parameter("AfwProfileScreenCaptureDisallowed")
        public boolean profileScreenCaptureDisallowed;

        @Parameter("AfwProfileModifyAccountsDisallowed")
        public boolean profileModifyAccountsDisallowed;

        @Parameter("AfwProfileCameraUsageDisallowed")
        public boolean profileCameraUsageDisallowed;

        @Parameter("AfwProfilePasswordRequired")
        public boolean profilePasswordRequired;

        @Parameter("AfwProfileDisallowInstallApps")
        public boolean appsInstallInProfileDisallowed;

        @Parameter("AfwProfileDisallowInstallUnknownSources")
        public boolean appsInstallFromUnknownInProfileDisallowed;

        @Parameter("AfwProfileDisallowUninstallApps")
        public boolean uninstallInProfileDisallowed;

        @Parameter("AfwProfileInstallVpnCertIntoPersonalProfile")
        public boolean installVpnCertIntoPersonalProfile;

        @Parameter("AfwProfileInstallRootCertsIntoPersonalProfile")
        public boolean installRootCertsIntoPersonalProfile;

        @Parameter("AfwProfileCrossProfileCalendarAccess")
        public AfwCalendarAccessPolicy crossProfileCalendarAccessPolicy;

        @Parameter(value = "AfwProfileCrossProfileCalendarPackagesPackages", itemType = String.class)
        public Set<String> crossProfileCalendarPackages;

        @Parameter("AfwProfileProhibitCrossProfileCallerId")
        public boolean prohibitCrossProfileCallerId;

        @Parameter("AfwProfileProhibitCrossProfileContactsSearch")
        public boolean prohibitCrossProfileContactsSearch;

        @Parameter("AfwProfileDisableNotificationsOnLockScreen")
        public boolean disableNotificationsOnLockScreen;

        @Parameter("AfwProfilePasswordHistoryLength")
        public int profilePasswordHistoryLength;

        @Parameter("AfwProfileMaxAllowedFailedPasswordAttempts")
        public int profileMaxAllowedFailedPasswordAttempts;

        @Parameter("AfwProfileMaximumTimeToLockSeconds")
        public long profileMaximumTimeToLockSeconds;

        @Parameter("AfwProfileStrongAuthTimeoutMinutes")
        public long profileStrongAuthTimeoutMinutes;

        @Parameter("AfwProfilePasswordExpirationTimeoutDays")
        public long profilePasswordExpirationTimeoutDays;

        @Parameter("AfwProfileDevicePasswordExpiresNotificationDays")
        public int profilePasswordExpiresNotificationDays;

        @Parameter("AfwProfileBiometricsAllowed")
        public boolean profileBiometricsAllowed;

        @Parameter("AfwProfileFingerprintScanAllowed")
        public boolean profileFingerprintScanAllowed;

        @Parameter("AfwProfileFaceScanAllowed")
        public boolean profileFaceScanAllowed;

        @Parameter("AfwProfileIrisScanAllowed")
        public boolean profileIrisScanAllowed;

        @Parameter("AfwProfileMinPasswordLength")
        public int profilePasswordMinLength;

        @Parameter("AfwProfileRequiredPasswordQuality")
        public DeviceSettings.PasswordQuality profileRequiredPasswordQuality;

        @Parameter("AfwProfilePasswordMinimumLetters")
        public int profilePasswordMinimumLetters;

        @Parameter("AfwProfilePasswordMinimumSymbols")
        public int profilePasswordMinimumSymbols;

        @Parameter("AfwProfilePasswordMinimumNumeric")
        public int profilePasswordMinimumNumeric;

        @Parameter("AfwProfilePasswordMinimumUpperCase")
        public int profilePasswordMinimumUpperCase;

        @Parameter("AfwProfilePasswordMinimumLowerCase")
        public int profilePasswordMinimumLowerCase;

        @Parameter("AfwProfilePasswordMinimumNonLetter")
        public int profilePasswordMinimumNonLetter;

        @Parameter("AfwProfileWidgetPolicy")
        public WidgetPolicy widgetPolicy;

        @Parameter(value = "AfwProfileAllowedWidgetApps", itemType = String.class)
        public Set<String> allowedWidgetApps;

        @Parameter("AfwProfileOneTimeCodeLength")
        public int oneTimeCodeLength;

        @Parameter("AfwProfileOneTimeCode")
        public String oneTimeCode;

        @Parameter("AfwProfileDownloadFilesInPersonalProfile")
        public boolean downloadFilesInPersonalProfile;

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static final class UpgradeSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 7075262678520830989L;

        @Parameter("packageCreationTimeStamp")
        public String packageCreationTimeStamp;

        @Parameter("packageDescription")
        public String packageDescription;

        @Parameter("packageDownloadLink")
        public String packageDownloadLink;

        @Parameter("packageMainName")
        public String packageMainName;

        @Parameter("packageModificationTimeStamp")
        public String packageModificationTimeStamp;

        @Parameter("packageName")
        public String packageName;

        @Parameter("packageVersionString")
        public String packageVersionString;

        public UpgradeSettings() {
            reset();
        }

        @Override
        public void reset() {
            packageName = "";
            packageMainName = "";
            packageDescription = "";
            packageVersionString = "";
            packageCreationTimeStamp = "";
            packageModificationTimeStamp = "";
            packageDownloadLink = "";
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static class SecurityCenterDeviceDisplaySettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -2150001848278493394L;

        public SecurityCenterDeviceDisplaySettings() {
            reset();
        }

        public enum DeviceNamingMode {
            @DefaultValue @EnumValue(0) Extended,
            @EnumValue(1) Standard;

            /**
             * Like DeviceRootAction.getById, this indexes values(), so only 0 and 1 are accepted;
             * other ids throw ArrayIndexOutOfBoundsException.
             */
            public static DeviceNamingMode getById(int id) {
                return DeviceNamingMode.values()[id];
            }
        }

        /**
         * Each severity carries a comparison weight and a separate status value, and the two
         * orders differ. Ok is weight 100 and status 0, Warning is 200 and 2, and Critical is 300
         * and 1.
         */
        public enum LimitationSeverity {
            @DefaultValue @EnumValue(0) Ok(100, 0),
            @EnumValue(1) Warning(200, 2),
            @EnumValue(2) Critical(300, 1);

            private final int mHsdpStatus;
            private final int mComparisonWeight;

            /**
             * The parameters come weight first, then status, in the reverse of the field
             * declaration order; Warning(200, 2) therefore stores weight 200 and status 2.
             */
            LimitationSeverity(int comparisonWeight, int hsdpStatus) {
                mComparisonWeight = comparisonWeight;
                mHsdpStatus = hsdpStatus;
            }

            /**
             * Orders by weight: compare(Critical, Warning) gives 300 - 200 = 100, which is
             * positive, so Critical sorts after Warning and a max over severities yields Critical.
             * The weights are small, so the subtraction cannot overflow.
             */
            public static final Comparator<LimitationSeverity> COMPARATOR = (severityLeft, severityRight) -> severityLeft.mComparisonWeight - severityRight.mComparisonWeight;

            public static LimitationSeverity getById(int id) {
                return LimitationSeverity.values()[id];
            }

            /**
             * Same subtraction as COMPARATOR; for example, compareWeight(Ok, Critical) is 100 -
             * 300 = -200.
             */
            public static int compareWeight(LimitationSeverity severity1, LimitationSeverity severity2) {
                return severity1.mComparisonWeight - severity2.mComparisonWeight;
            }

            /**
             * Ranking by this value instead of by weight would put Warning (2) above Critical (1),
             * so compare severities through COMPARATOR or compareWeight.
             */
            public int getHsdpStatus() {
                return mHsdpStatus;
            }
        }

        @Parameter("DeviceNamingMode")
        public DeviceNamingMode deviceNamingMode;

        @Parameter("DeviceStatusIfDeviceBlockIsNotAvailable")
        public LimitationSeverity deviceLockUnavailableSeverity;

        @Parameter("DeviceStatusIfWebControlIsNotAvailable")
        public LimitationSeverity webFilteringUnavailableSeverity;

        @Parameter("DeviceStatusIfAppControlIsNotAvailable")
        public LimitationSeverity appControlUnavailableSeverity;

        @Parameter("DeviceStatusIfGpsLocationIsNotAvailable")
        public LimitationSeverity locationUnavailableSeverity;

        @Parameter("DeviceStatusIfAntivirusIsNotAvailable")
        public LimitationSeverity antivirusProtectionUnavailableSeverity;

        @Parameter("DeviceStatusIfKsnAgreementAcceptedByAdminOldVersionSeverity")
        public LimitationSeverity ksnAgreementAcceptedByAdminOldVersionSeverity;

        @Parameter("DeviceStatusIfMarketingAgreementAcceptedByAdminOldVersion")
        public LimitationSeverity marketingAgreementAcceptedByAdminOldVersionSeverity;

        @Override
        public void reset() {
            deviceNamingMode = DeviceNamingMode.Extended;

            // Defaults: antivirus unavailability is Critical, the marketing agreement case is Ok,
            // and every other case in this group is Warning.
            deviceLockUnavailableSeverity = LimitationSeverity.Warning;
            webFilteringUnavailableSeverity = LimitationSeverity.Warning;
            appControlUnavailableSeverity = LimitationSeverity.Warning;
            locationUnavailableSeverity = LimitationSeverity.Warning;
            antivirusProtectionUnavailableSeverity = LimitationSeverity.Critical;

            ksnAgreementAcceptedByAdminOldVersionSeverity = LimitationSeverity.Warning;

            marketingAgreementAcceptedByAdminOldVersionSeverity = LimitationSeverity.Ok;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static final class PolicyInformation implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 1793591521858238785L;

        @Parameter("kesPolicyVersion")
        public int policyVersion;

        public PolicyInformation() {
            reset();
        }

        @Override
        public void reset() {
            policyVersion = 0;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static final class GmailPolicySettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -7632514790515240057L;

        public enum ExchangeAuthenticationType {
            @EnumValue(0) BASIC, @DefaultValue @EnumValue(1) MODERN;
        }

        public GmailPolicySettings() {
            reset();
        }

        @Override
        public void reset() {
            exchangeHost = "";
            exchangeSslRequired = true;
            exchangeTrustAllCertificates = false;
            allowUnmanagedAccounts = true;

            exchangeAuthenticationType = ExchangeAuthenticationType.MODERN;
            exchangeDeviceId = "";
            exchangeUsername = "";
            emailAddress = "";
            exchangeLoginCertificateAlias = "";

            // Default sync window of 3, in the days unit given by the field's own comment, with an
            // empty default signature.
            defaultExchangeSyncWindow = 3;
            defaultSignature = "";
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }

        /**
         * <p>Connection host name.<p/>
         * <p>
         * This may be a hostname (e.g. "exchange.example.com") or an IP address
         * (e.g. "192.168.1.1").
         * </p>
         */
        @Parameter("GmailExchangeHost")
        public String exchangeHost;

        /**
         * SSL is required for the connection.
         */
        @Parameter("GmailExchangeSslRequired")
        public boolean exchangeSslRequired;

        /**
         * Allow to not check certificate validity.
         */
        @Parameter("GmailExchangeTrustAllCertificates")
        public boolean exchangeTrustAllCertificates;

        /**
         * Allow unmanaged accounts.
         */
        @Parameter("GmailAllowUnmanagedAccounts")
        public boolean allowUnmanagedAccounts;

        @Parameter("GmailExchangeAuthenticationType")
        public ExchangeAuthenticationType exchangeAuthenticationType;

        @Parameter("GmailExchangeDeviceId")
        public String exchangeDeviceId;

        /**
         * Email login.
         */
        @Parameter("GmailExchangeUsername")
        public String exchangeUsername;

        /**
         * Email address.
         */
        @Parameter("GmailEmailAddress")
        public String emailAddress;

        @Parameter("GmailExchangeLoginCertificateAlias")
        public String exchangeLoginCertificateAlias;

        /**
         * Default period of mail synchronization in days.
         */
        @Parameter("GmailDefaultExchangeSyncWindow")
        public int defaultExchangeSyncWindow;

        /**
         * Default message signature.
         */
        @Parameter("GmailDefaultSignature")
        public String defaultSignature;

    }

    /**
     * Restrictions for a locked app mode. reset() turns on all four prohibit flags plus
     * prohibitRunningWithoutRequiredApps and trustedAppsAllowed, and creates new, empty app
     * collections.
     */
    public static final class SingleAppModeSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -1342636198262088078L;

        @Parameter("SingleAppModeProhibitRecentTasks")
        public boolean prohibitRecentTasks;

        @Parameter("SingleAppModeProhibitHomeButton")
        public boolean prohibitHomeButton;

        @Parameter("SingleAppModeProhibitStatusBar")
        public boolean prohibitStatusBar;

        @Parameter("SingleAppModeProhibitNotifications")
        public boolean prohibitNotifications;

        @Parameter("MultiAppModeProhibitRunningWithoutRequiredApps")
        public boolean prohibitRunningWithoutRequiredApps;

        @Parameter("SingleAppModePackageName")
        public String singleAppPackageName;

        @Parameter("SingleAppModeAllowTrustedApps")
        public boolean trustedAppsAllowed;

        /**
         * launcherApps is a List, which keeps order and allows duplicates, while
         * trustedAppPackageNames is a Set; both are replaced with new, empty collections on
         * reset().
         */
        @Parameter(value = "SingleAppModeLauncherApps", itemType = String.class)
        public List<String> launcherApps;

        @Parameter("SingleAppModeLauncherMode")
        public int launcherMode;

        @Parameter(value = "SingleAppModeTrustedApps", itemType = String.class)
        public Set<String> trustedAppPackageNames;

        @Parameter("SingleAppModeIsExitViaCodeAllowed")
        public boolean exitViaCodeAllowed;

        @Parameter("SingleAppModeExitCodeLength")
        public int exitCodeLength;

        /**
         * Held as the string given; reset() empties it and sets exitCodeLength back to 4 with exit
         * by code disabled.
         */
        @Parameter("SingleAppModeExitCode")
        public String encryptedExitCode;

        public SingleAppModeSettings() {
            reset();
        }

        @Override
        public void reset() {
            launcherMode = 0;
            singleAppPackageName = "";

            prohibitRecentTasks = true;
            prohibitHomeButton = true;
            prohibitStatusBar = true;
            prohibitNotifications = true;

            prohibitRunningWithoutRequiredApps = true;
            trustedAppsAllowed = true;

            launcherApps = new ArrayList<>();
            trustedAppPackageNames = new HashSet<>();

            exitViaCodeAllowed = false;

            exitCodeLength = 4;
            encryptedExitCode = "";
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }

    }

    public static final class PermissionsManagementSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 1L;

        @Parameter(value = "PermissionsManagementList", itemType = AppPermissionsData.class)
        public List<AppPermissionsData> appPermissionsDataList;

        public PermissionsManagementSettings() {
            reset();
        }

        @Override
        public void reset() {
            // reset() replaces the list with a new one rather than clearing it, so a list obtained
            // earlier keeps its items; FileDeliverySettings.reset() behaves the same way.
            appPermissionsDataList = new ArrayList<>();
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    public static final class FileDeliverySettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = 2215863258637174113L;

        @Parameter(value = "FileEntryList", itemType = FileEntry.class)
        public List<FileEntry> fileEntryList;

        public FileDeliverySettings() {
            reset();
        }

        @Override
        public void reset() {
            fileEntryList = new ArrayList<>();
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }

    }

    public static final class KesDownloaderSettings implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -5698380228523560003L;

        @Parameter("KesDownloaderEnabled")
        public boolean kesDownloaderEnabled;

        public KesDownloaderSettings() {
            reset();
        }

        @Override
        public void reset() {
            kesDownloaderEnabled = true;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    /**
     * One per-app container rule with inline defaults, all zero or false except the empty appId.
     * With no declared serialVersionUID, Java serialization derives the id from the class
     * structure, so changing its fields changes the id a stream must match.
     */
    public static class ContainerEntry implements Serializable, Hashable {
        @Parameter("ContainerAppId")
        public String appId = "";

        @Parameter("ContainerFilesMode")
        public int filesMode = 0;

        @Parameter("ContainerNetMode")
        public int netMode = 0;

        @Parameter("ContainerSmsMode")
        public int smsMode = 0;

        @Parameter("ContainerPhoneMode")
        public int phoneMode = 0;

        @Parameter("ContainerDenyCopy")
        public boolean denyCopyData = false;

        /**
         * Unlike the HashSerializable groups, this hashes through HashBuffer and AppUtils, and it
         * can throw IOException to its caller.
         */
        @Override
        public byte[] serializeForHash() throws IOException {
            HashBuffer buffer = new HashBuffer();
            AppUtils.collectHashItems(this, buffer);
            return AppUtils.serializeToBytes(Collections.unmodifiableList(buffer.items));
        }
    }

    /**
     * Container-wide settings with inline defaults instead of a reset() method, so
     * resetSettingsIfNeeded does not reach it. Settings.serializeForHash does not add
     * containerSettings either.
     */
    public static class ContainerSettings implements Serializable, Hashable {
        /**
         * itemType tells the parameter mapping to treat each list element as a ContainerEntry. The
         * list starts empty, not null.
         */
        @Parameter(value = Settings.CONTAINER_POLICIES, itemType = ContainerEntry.class)
        public List<ContainerEntry> containerEntries = new ArrayList<ContainerEntry>();

        @Parameter("ContainerFilesEncrypt")
        public boolean filesEncrypt = false;

        /**
         * The minimum user password length defaults to 8, against 4 for the device and profile
         * password minimums.
         */
        @Parameter("ContainerAuthMinUserPassword")
        public int authMinUserPassword = 8;

        @Parameter("ContainerAuthMode")
        public int authMode = 0;

        @Parameter("ContainerAuthTimeout")
        public int authTimeout = 0;

        @Override
        public byte[] serializeForHash() throws IOException {
            HashBuffer hashBuffer = new HashBuffer();
            AppUtils.collectHashItems(this, hashBuffer);
            return AppUtils.serializeToBytes(Collections.unmodifiableList(hashBuffer.items));
        }
    }

    /**
     * A single toggle for one issue category, listed in IssueSettings.issueEntries. reset() gives
     * IssueCategory.Unknown and enabled true.
     */
    public static class IssueEntry implements HashSerializable, Serializable, Resettable {

        private static final long serialVersionUID = -1819633770268343444L;

        @Parameter("TypeId")
        public IssueCategory typeId;

        @Parameter("Enabled")
        public boolean enabled;

        public IssueEntry() {
            // The explicit super() does the same as the implicit call; reset() then fills the
            // fields.
            super();

            reset();
        }

        @Override
        public void reset() {
            typeId = IssueCategory.Unknown;
            enabled = true;
        }

        @Override
        public byte[] serializeForHash() {
            return CoreUtils.serializeToBytes(this);
        }
    }

    /**
     * Configuration settings for real time scanner
     */
    public MonitorSettings rtsScan;
    {
        // Each group field gets its own initializer block, and the blocks run top to bottom before
        // any constructor body; none of them runs when the object comes from deserializeFromFile.
        rtsScan = new MonitorSettings();
    }

    /**
     * Configuration settings for scanner
     */
    public ScanSettings scan;

    {
        scan = new ScanSettings();
    }
    
    /**
     * Configuration settings for updater
     */
    public UpdateSettings update;
    {
        update = new UpdateSettings();
    }
    
    /**
     * Configuration settings for smsGuard
     */
    public SMSGuardSettings smsGuard;
    {
        smsGuard = new SMSGuardSettings();
    }
    
    /**
     * Configuration settings for firewall
     */
    public FirewallSettings firewall;
    {
        firewall = new FirewallSettings();
    }

    /**
     * Configuration settings for Encryption
     */
    public EncryptionSettings encryption;
    {
        encryption = new EncryptionSettings();
    }

    // Runs before the policy settings below are created
    {
        // Instance initializers run in source order, so this call runs after rtsScan through
        // encryption are built and before Policies and every later group are constructed; moving
        // this block would change that order.
        Initializer.INSTANCE.ensureInitialized();
    }

    public CompliancePolicySet policies;
    {
        // Declared as CompliancePolicySet but always created here as Policies.
        policies = new Policies();
    }
    
    /**
     * Configuration settings for Application Control module
     */
    public AppControlData appControl;
    {
        appControl = new AppControlData();
    }
    
    /**
     * Component flags
     */
    public ComponentFlags components;
    {
        components = new ComponentFlags();
    }

    public SmsSendSettings smsSettings;
    {
        smsSettings = new SmsSendSettings();
    }

    public TouchDownSettings touchDownSettings;
    {
        touchDownSettings = new TouchDownSettings();
    }

    public KnoxLicense knoxLicense;
    {
        knoxLicense = new KnoxLicense();
    }

    public LicenseSettings licenseSettings;
    {
        licenseSettings = new LicenseSettings();
    }

    public IssueSettings issueSettings;
    {
        issueSettings = new IssueSettings();
    }

    public DeviceSettings deviceSettings;
    {
        deviceSettings = new DeviceSettings();
    }

    public AndroidForWorkSettings androidForWorkSettings;
    {
        androidForWorkSettings = new AndroidForWorkSettings();
    }

    // service parameter
    public UpgradeSettings upgradeSettings;
    {
        upgradeSettings = new UpgradeSettings();
    }

    public SecurityCenterDeviceDisplaySettings securityCenterDeviceDisplaySettings;
    {
        securityCenterDeviceDisplaySettings = new SecurityCenterDeviceDisplaySettings();
    }

    public PolicyInformation policyInformation;
    {
        policyInformation = new PolicyInformation();
    }

    public GoogleChromePolicySettings googleChromePolicySettings;
    {
        googleChromePolicySettings = new GoogleChromePolicySettings();
    }

    public WebFilterSettings webFilterSettings;
    {
        webFilterSettings = new WebFilterSettings();
    }

    public WebClipsData webClips;
    {
        webClips = new WebClipsData();
    }

    public ApnData apnData;
    {
        apnData = new ApnData();
    }

    public WifiNetworksData wifiNetworksData;
    {
        // Built through the newEmpty factory instead of a constructor, as are both FirewallData
        // fields below.
        wifiNetworksData = WifiNetworksData.newEmpty();
    }

    public FirewallData deviceFirewallData;
    {
        deviceFirewallData = FirewallData.newEmpty();
    }

    /**
     * Device and container firewall data are separate objects, each added to the hash input only
     * when non-null.
     */
    public FirewallData containerFirewallData;
    {
        containerFirewallData = FirewallData.newEmpty();
    }

    public VpnData vpnDeviceData;
    {
        vpnDeviceData = new VpnData();
    }

    public ContainerVpnData containerVpnData;
    {
        containerVpnData = new ContainerVpnData();
    }

    public ContainerSettings containerSettings;
    {
        containerSettings = new ContainerSettings();
    }

    public ScepSettings scepSettings;
    {
        scepSettings = new ScepSettings();
    }

    public RootCertificatesSetting rootCertificatesSetting;
    {
        rootCertificatesSetting = new RootCertificatesSetting();
    }

    public ExchangeData deviceExchangeData;
    {
        deviceExchangeData = new ExchangeData();
    }

    public ExchangeData containerExchangeData;
    {
        containerExchangeData = new ExchangeData();
    }

    public GmailPolicySettings gmailPolicySettings;
    {
        gmailPolicySettings = new GmailPolicySettings();
    }

    public SingleAppModeSettings singleAppModeSettings;
    {
        singleAppModeSettings = new SingleAppModeSettings();
    }

    public AppConfigData appConfig;
    {
        appConfig = new AppConfigData();
    }

    public WallpaperData wallpaperData;
    {
        wallpaperData = new WallpaperData();
    }

    /**
     * Returns the field reference itself, so replacing wallpaperData later is visible only to
     * callers that call this method again.
     */
    @Override
    public WallpaperData getWallpaperData() {
        return wallpaperData;
    }

    public PermissionsManagementSettings permissionsManagementSettings;
    {
        permissionsManagementSettings = new PermissionsManagementSettings();
    }

    public FileDeliverySettings fileDeliverySettings;
    {
        fileDeliverySettings = new FileDeliverySettings();
    }

    public KesDownloaderSettings kesDownloaderSettings;
    {
        kesDownloaderSettings = new KesDownloaderSettings();
    }


//<editor-fold desc="Utils">
    public void resetSettingsIfNeeded() {
        // Walks every field declared on Settings through reflection, static ones included, and
        // calls reset() on each whose declared type is Resettable, such as update, deviceSettings
        // or webFilterSettings. rtsScan and scan are skipped because their classes are not
        // Resettable, and nested members such as SMSGuardSettings.commands are reached only
        // through their owner's reset().
        for (Field field : Settings.class.getDeclaredFields()) {
            // The check uses the field's declared type, not the runtime object. A null value in a
            // matching field makes the reset() call throw NullPointerException, which this loop
            // does not catch.
            if (Resettable.class.isAssignableFrom(field.getType())) {
                try {
                    ((Resettable) field.get(this)).reset();
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * Reads a whole Settings object with Java serialization from fileName inside context.getDir
     * with mode 0 (private). A missing file throws FileNotFoundException, and a stream whose
     * classes cannot be resolved throws ClassNotFoundException.
     */
    public static Settings deserializeFromFile(Context context, String fileName) throws IOException, ClassNotFoundException {
        // serializeToFile resolves the same directory, so a file written there under one name can
        // be read back with the same name.
        File dir = context.getDir("", 0);
        File file = new File(dir, fileName);
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The cast throws ClassCastException if the stream's top object is not a Settings.
            return (Settings)ois.readObject();
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream under it. The else
            // branch closes the file stream alone when the ObjectInputStream constructor failed,
            // for example on a corrupt or empty header, and close errors are ignored.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes this whole object, every nested group included, with Java serialization into fileName
     * in the same directory deserializeFromFile reads from. Fields marked transient, such as
     * TouchDownSettings.filledFromDto, are not written.
     */
    public void serializeToFile(Context context, String fileName) throws IOException {
        File dir = context.getDir("", 0);
        File file = new File(dir, fileName);
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream creates the file or truncates an existing one, so a failure during
            // writeObject can leave a partial file in place of the old one.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // The close right after writeObject flushes the data before returning; the finally
            // block closes again and ignores any error from that second close.
            oos.writeObject(this);
            oos.close();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Maps a settings key to the policy bit it affects; keys absent from the map affect no bits.
     * Several keys share a mask, for example all three scan schedule keys map to 64.
     */
    public static final ImmutableMap<String, Integer> policyFlagMasks;

    static {
        // The expected size is only a capacity hint, so the builder still accepts every entry put
        // below.
        ImmutableMap.Builder<String, Integer> builder = ImmutableMap.builderWithExpectedSize(4);
        builder.put(PRIVACY_ALLOWED, 67108864);
        builder.put(SCAN_RTS_MODE, 1);
        builder.put(RTS_ADVANCED_MODE, 1);
        builder.put(DETECT_ADWARE_RISKWARE, 1);
        builder.put("dwRTSVirusFoundAction", 4);
        builder.put("dwAntiTheftSMSCleanMode", 2048);
        builder.put("dwAntiTheftSMSCleanFullWipe", 2048);
        builder.put("dwAntiTheftSMSCleanUserData", 2048);
        builder.put("dwAntiTheftSMSBlockMode", 16384);
        builder.put("dwAntiTheftGPSFindMode", 1048576);
        builder.put("AntiTheftBlockText", 524288);
        builder.put(FIREWALL_MODE, 8388608);
        builder.put(FIREWALL_NOTIFICATIONS, 16777216);
        builder.put(ENCRYPTION_DELAY, 4194304);
        builder.put(WEB_FILTER_MODE, 536870912);
        builder.put(LICENSE_ACTIVATION_CODE, 33554432);
        builder.put(LICENSE_SERIAL_NUMBER, 33554432);
        builder.put(LICENSE_KEY_TYPE, 33554432);
        builder.put(LICENSE_LIFE_SPAN, 33554432);
        builder.put(LICENSE_PRODUCT_NAME, 33554432);
        builder.put(LICENSE_APP_ID, 33554432);
        builder.put(LICENSE_PRODUCT_ID, 33554432);
        builder.put(LICENSE_OVERRIDE_MODE, 33554432);
        builder.put("dwVirusFoundAction", 16);
        builder.put("dwDetectAdwareRiskwareOds", 32);
        builder.put(TRY_DESINFECT, 128);
        builder.put(ScanSettings.SCHEDULE + SCHEDULER_TYPE, 64);
        builder.put(ScanSettings.SCHEDULE + DAY_OF_WEEK, 64);
        builder.put(ScanSettings.SCHEDULE + TIME_OF_DAY, 64);
        builder.put("dwUpdaterRoamingMode", 268435456);
        builder.put("dwAKSyncPeriod", 512);
        builder.put("UpdateSchedulerdwSchedulerType", 256);
        builder.put("UpdateSchedulerdwDayOfWeek", 256);
        builder.put("UpdateSchedulerdwTimeOfDay", 256);
        // buildOrThrow throws IllegalArgumentException on a duplicate key, which would fail static
        // initialization of Settings; each key must therefore appear only once above.
        policyFlagMasks = builder.buildOrThrow();
    }

    /**
     * ORs together the masks of the given keys and returns 0 for an empty input or for keys that
     * have no mask. Example: "dwVirusFoundAction" (16), TRY_DESINFECT (128) and "dwAKSyncPeriod"
     * (512) give 656. Duplicate names, or two names sharing a mask, set the same bit only once.
     */
    public static int getAffectedPolicyFlags(Iterable<String> names) {
        int affectedFlags = 0;

        for (String name : names) {
            Integer mask = policyFlagMasks.get(name);
            if (mask != null) {
                // OR, not addition, so the result stays a set of bits even when names repeat or
                // share a mask.
                affectedFlags |= mask;
            }
        }
        return affectedFlags;
    }

    /**
     * Collects the hash input of the groups in a fixed order into one serialized list. Reordering,
     * adding or removing an add call changes the bytes for identical settings.
     * googleChromePolicySettings and containerSettings are not added, so changes to them alone do
     * not change this output.
     */
    @Override
    public byte[] serializeForHash() {
        HashInputBuilder hashInputBuilder = new HashInputBuilder();
        
        // The groups from here through wifiNetworksData are added without a null check.
        hashInputBuilder.add(rtsScan);
        hashInputBuilder.add(scan);
        hashInputBuilder.add(update);
        hashInputBuilder.add(smsGuard);
        hashInputBuilder.add(firewall);
        hashInputBuilder.add(encryption);
        hashInputBuilder.add(appControl);
        hashInputBuilder.add(components);
        hashInputBuilder.add(smsSettings);
        hashInputBuilder.add(touchDownSettings);
        hashInputBuilder.add(issueSettings);
        hashInputBuilder.add(deviceSettings);
        hashInputBuilder.add(webFilterSettings);
        hashInputBuilder.add(wifiNetworksData);

        // These four firewall and VPN groups and androidForWorkSettings are added only when
        // non-null, so a null field drops out of the list instead of being passed to the builder.
        if (deviceFirewallData != null) {
            hashInputBuilder.add(deviceFirewallData);
        }

        if (containerFirewallData != null) {
            hashInputBuilder.add(containerFirewallData);
        }

        if (vpnDeviceData != null) {
            hashInputBuilder.add(vpnDeviceData);
        }

        if (containerVpnData != null) {
            hashInputBuilder.add(containerVpnData);
        }

        hashInputBuilder.add(knoxLicense);
        hashInputBuilder.add(licenseSettings);
        hashInputBuilder.add(apnData);
        hashInputBuilder.add(deviceExchangeData);
        hashInputBuilder.add(containerExchangeData);
        hashInputBuilder.add(policies);
        hashInputBuilder.add(upgradeSettings);
        hashInputBuilder.add(securityCenterDeviceDisplaySettings);
        hashInputBuilder.add(policyInformation);
        hashInputBuilder.add(webClips);
        hashInputBuilder.add(scepSettings);
        hashInputBuilder.add(rootCertificatesSetting);
        hashInputBuilder.add(gmailPolicySettings);
        hashInputBuilder.add(singleAppModeSettings);
        hashInputBuilder.add(appConfig);
        hashInputBuilder.add(wallpaperData);
        hashInputBuilder.add(permissionsManagementSettings);
        hashInputBuilder.add(fileDeliverySettings);
        hashInputBuilder.add(kesDownloaderSettings);

        // Added last when present, after kesDownloaderSettings, so its position in the list does
        // not shift the groups before it.
        if (androidForWorkSettings != null) {
            hashInputBuilder.add(androidForWorkSettings);
        }

        // The builder's items are wrapped read-only and turned into bytes by BinarySerializer, the
        // same serializer FirewallSettings, EncryptionSettings, ComponentFlags and
        // WebFilterSettings use.
        return BinarySerializer.serialize(Collections.unmodifiableList(hashInputBuilder.items));
    }
//</editor-fold>
}
