/*
 * Builds one SyncState snapshot by combining device facts from the Android platform, a Settings
 * object loaded from app storage, and values read from numbered sections of Settings2.instance.
 * buildConnectionStruct fills the agent and reporter records first. It then loads the Settings
 * object and overwrites its scan, update, anti-theft, app control, web filter, device and
 * certificate fields with local values. The private static helpers translate local codes into the
 * values the struct carries. Several sections are read while holding their class monitor, and one
 * step has a persisted side effect: a pending certificate flag is cleared and saved.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.dorrarex.components.updater.UpdaterDataSupplier;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.VirusDbInfo;
import com.norsavia.updater.UpdaterConfiguration;
import com.evvania.endpoint.CustomCommandStatusesStorage;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Settings.DeviceSettings.DeviceRootAction;
import com.evvania.libadminkit.Settings.WebFilterSettings;
import com.evvania.libadminkit.Settings.WebFilterSettings.Fashion;
import com.evvania.libadminkit.Settings.WebFilterSettings.Mode;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Contains method that builds a {@link SyncState} object
 */
public final class ConnectionStructBuilder {
    /**
     * Fills every block of the struct in a fixed order. The agent must exist before the reporter
     * block writes its userName, and settings must be set before any block writes into its
     * sub-objects. Some reads of local values can throw and end the build with no result: unboxing
     * a null value, Enum.valueOf with an unknown name, and the mapper helpers.
     */
    public final SyncState buildConnectionStruct() {
        SyncState connectionStruct = new SyncState();
        connectionStruct.protocolVersion = 0;
        // The section-11 object is fetched once and reused later for update, component, license,
        // policy and event-count values.
        EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
        {
            AgentInfo agentInfo = new AgentInfo();
            agentInfo.version = 4;
            String osVersion = Build.VERSION.RELEASE;
            // The release string is split on dots and digits are pulled from the first two parts.
            // For "8.1.0" the major part is "8" and the minor part is "1", so deviceType becomes 8
            // and osFamily becomes 1. For "10" there is no minor part, so osFamily stays 0.
            String[] versionParts = osVersion.split("\\.");
            String major = versionParts.length > 0 ? extractDigits(versionParts[0]) : "";
            String minor = versionParts.length > 1 ? extractDigits(versionParts[1]) : "";
            // An empty digit string, as when the part has no digits, yields 0 instead of calling
            // Byte.valueOf.
            agentInfo.deviceType = (byte) (major.length() > 0 ? Byte.valueOf(major) : 0);
            agentInfo.osFamily = (byte) (minor.length() > 0 ? Byte.valueOf(minor) : 0);

            agentInfo.osVersion = osVersion;
            agentInfo.agentVersion = AppUtils.getAppVersion("");
            agentInfo.deviceName = Build.MANUFACTURER;
            agentInfo.deviceModel = "Android";
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            // The total size of the data partition in MiB is stored in flags. blockSize is a long,
            // so the product cannot overflow int before the division. For example, 4096-byte
            // blocks times 2,621,440 blocks gives 10,737,418,240 bytes, which is 10240.
            agentInfo.flags = (int) (blockSize * statFs.getBlockCount() / (1024 * 1024));
            agentInfo.timezone = "Handset";
            agentInfo.locale = "ARM";
            connectionStruct.agent = agentInfo;
        }
        {
            InfoRecord reporter = new InfoRecord();
            reporter.product = "Kaspersky Security 10 for Mobile";
            reporter.locale = AppUtils.getAppVersion("11.5.0.0");
            reporter.timestamp = new Date((long) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(4));
            reporter.format = 5;
            UpdaterDataSupplier updaterDataSupplier = UpdaterConfiguration.getDataSupplier();
            // Produces a colon-separated string such as
            // "app=<id>:componentid=<ids>:os=<os>:arch=<arch>" from the updater data supplier.
            reporter.signature = "app=" + updaterDataSupplier.getApplicationId() + ":componentid=" + updaterDataSupplier.getComponentIds() + ":os=" + updaterDataSupplier.getOs() + ":arch=" + updaterDataSupplier.getArchitecture();
            // Writes into the agent record assigned above, so this line depends on the agent block
            // having run first.
            connectionStruct.agent.userName = AppContext.getInstallerIni().email;
            connectionStruct.reporter = reporter;
        }
        try {
            // Starts from the Settings stored in "aksettings.dat". If reading fails for any
            // reason, a fresh Settings is used so the field writes below still have a target.
            Settings desktopSettings = Settings.deserializeFromFile(AppContext.getApplication(), "aksettings.dat");
            connectionStruct.settings = desktopSettings;
        } catch (Exception e) {
            KMSLog.d("ConnectionStructBuilder", "Failed to deserialize settings: " + e.getMessage());
            connectionStruct.settings = new Settings();
        }
        // Must run after settings is assigned, because it writes into settings.rtsScan. Its return
        // value selects the reportSender version below.
        boolean onAccessScanEnabled = applyRtsScanSettings(connectionStruct);
        connectionStruct.reportSender = new HashableState();
        connectionStruct.reportSender.state = 1;
        // Version is 4 when on-access scanning is on (any nonzero monitor mode) and 1 otherwise.
        connectionStruct.reportSender.version = onAccessScanEnabled ? 4 : 1;
        VirusDbInfo virusDbInfo = AntivirusInstance.getInstance().getVirusDbInfo();
        connectionStruct.reportSender.expiryDate = new Date(Utils.toTimeMillis(virusDbInfo));
        // The revision holds the virus database record count.
        connectionStruct.reportSender.revision = virusDbInfo.mRecords;
        AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
        UpdateSettings updateSettings = (UpdateSettings) Settings2.instance.getSection(3);
        connectionStruct.reportSender.creationDate = new Date((long) antivirusSettings.getValue(13));
        connectionStruct.reportSender.lastDate = new Date((long) updateSettings.getValue(4));
        {
            antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
            connectionStruct.settings.scan.scanArchives = (Boolean) antivirusSettings.getValue(3);
            // scanExe is true only when antivirus value 0 equals exactly 1. Any other code means
            // false.
            connectionStruct.settings.scan.scanExe = ((Integer) antivirusSettings.getValue(0)) == 1;
            int dayOfWeek = (int) antivirusSettings.getValue(6);
            int dayOfWeekForServer = mapDayOfWeek(dayOfWeek);
            connectionStruct.settings.scan.scheduleDayOfWeek = dayOfWeekForServer;
            Integer scheduleMode = (Integer) antivirusSettings.getValue(4);
            int scheduleModeForServer = mapScheduleMode(scheduleMode);
            connectionStruct.settings.scan.scheduleMode = scheduleModeForServer;
            long scheduleTimeInMillis = (long) antivirusSettings.getValue(5);
            // Splits the stored millisecond value into whole hours and leftover minutes. For
            // 34,200,000 ms, hours = 9, minutes = 570 - 540 = 30, and scheduleTime = (9 << 8) + 30
            // = 2334.
            int scheduleHours = (int) (scheduleTimeInMillis / 3600000L);
            int scheduleMinutes = (int) (scheduleTimeInMillis / 60000L - 60 * scheduleHours);
            // Hours go to the high byte, minutes to the low byte
            connectionStruct.settings.scan.scheduleTime = (scheduleHours << 8) + scheduleMinutes;
            connectionStruct.settings.scan.tryDesinfect = (Boolean) antivirusSettings.getValue(1);
            connectionStruct.settings.scan.detectAdwareRiskware = (Boolean) antivirusSettings.getValue(11);
            connectionStruct.settings.scan.cloudScan = (Boolean) antivirusSettings.getValue(9);
            int action = (int) antivirusSettings.getValue(2);
            // Remaps the local virus action code: 0 becomes 1, 1 becomes 2, 2 becomes 0, 3 stays
            // 3, and any other value falls back to 0.
            switch (action) {
                case 0:
                    action = 1;
                    break;
                case 1:
                    action = 2;
                    break;
                case 2:
                    action = 0;
                    break;
                case 3:
                    action = 3;
                    break;
                default:
                    action = 0;
                    break;
            }
            connectionStruct.settings.scan.virusFoundAction = action;
        }
        {
            // The update schedule uses the same day, mode and hour/minute packing as the scan
            // schedule. For example, 1:05 packs to 256 + 5 = 261.
            updateSettings = (UpdateSettings) Settings2.instance.getSection(3);
            connectionStruct.settings.update.allowInRoaming = (Boolean) updateSettings.getValue(0);
            int dayOfWeek = (int) updateSettings.getValue(2);
            int dayOfWeekForServer = mapDayOfWeek(dayOfWeek);
            connectionStruct.settings.update.scheduleDayOfWeek = dayOfWeekForServer;
            Integer scheduleMode = (Integer) updateSettings.getValue(3);
            int scheduleModeForServer = mapScheduleMode(scheduleMode);
            connectionStruct.settings.update.scheduleMode = scheduleModeForServer;

            long scheduleTimeInMillis = (long) updateSettings.getValue(1);
            int scheduleHours = (int) (scheduleTimeInMillis / 3600000L);
            int scheduleMinutes = (int) (scheduleTimeInMillis / 60000L - 60 * scheduleHours);
            connectionStruct.settings.update.scheduleTime = (scheduleHours << 8) + scheduleMinutes;
            // The updater source, sync period and roaming sync flag come from the section-11
            // object, not from the update section.
            connectionStruct.settings.update.updaterSourceType = (Integer) enterpriseSettings.getValue(32);
            connectionStruct.settings.update.updaterSrc = (String) enterpriseSettings.getValue(13);
            connectionStruct.settings.update.serverSyncPeriod = (Integer) enterpriseSettings.getValue(11);
            connectionStruct.settings.update.syncInRoamingDisabled = (Boolean) enterpriseSettings.getValue(12);
        }
        {
            AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
            connectionStruct.settings.smsGuard.smsCleanON = (Boolean) antiTheftSettings.getValue(2);
            connectionStruct.settings.smsGuard.smsCleanFullWipe = (Boolean) antiTheftSettings.getValue(13);
            connectionStruct.settings.smsGuard.smsCleanUserData = (Boolean) antiTheftSettings.getValue(14);
            connectionStruct.settings.smsGuard.smsBlockON = (Boolean) antiTheftSettings.getValue(0);
            String str = (String) antiTheftSettings.getValue(1);
            // The block text is passed through StringUtils.getNotNull before it is stored.
            connectionStruct.settings.smsGuard.blockText = StringUtils.getNotNull(str);
            connectionStruct.settings.smsGuard.fenvoRoON = (Boolean) antiTheftSettings.getValue(3);
            str = (String) antiTheftSettings.getValue(4);
            str = StringUtils.getNotNull(str);
            // When the result is null, the phone value that came from the loaded settings file is
            // kept.
            if (str != null) {
                connectionStruct.settings.smsGuard.fenvoRoPhone = str;
            }
            connectionStruct.settings.smsGuard.fenvoRoBlock = (Boolean) antiTheftSettings.getValue(5);
            connectionStruct.settings.smsGuard.gpsFindON = (Boolean) antiTheftSettings.getValue(6);
        }
        {
            connectionStruct.settings.components.antispamAllowed = (Boolean) enterpriseSettings.getValue(6);
            connectionStruct.settings.components.privacyAllowed = (Boolean) enterpriseSettings.getValue(7);
        }
        {
            ServerSettings serverSettings = (ServerSettings) Settings2.instance.getSection(16);
            // The three server values are read while holding the ServerSettings class monitor, so
            // they are read together relative to other code that synchronizes on that class.
            synchronized (ServerSettings.class) {
                connectionStruct.settings.touchDownSettings.domain = (String) serverSettings.getValue(0);
                connectionStruct.settings.touchDownSettings.server = (String) serverSettings.getValue(1);
                connectionStruct.settings.touchDownSettings.allowAnyServerCert = (Boolean) serverSettings.getValue(2);
            }
        }
        {
            DeviceCapabilities.isSupported();
            ApplicationsControlSettings applicationsControlSettings = (ApplicationsControlSettings) Settings2.instance.getSection(13);
            synchronized (ApplicationsControlSettings.class) {
                AppControlData appControlData = connectionStruct.settings.appControl;
                {
                    // The stored integer id is turned back into an AppControlMode constant through
                    // EnumIdMapper.
                    appControlData.mode = (AppControlMode) EnumIdMapper.createEnumMap(AppControlMode.class).fromId((Integer) applicationsControlSettings.getValue(0));
                    Set<AppControlEntry> appControlEntries = appControlData.appList;
                    Set<AppControlEntry> originalAppControlAppsArraySet = applicationsControlSettings.getAppList();
                    // Clearing and then adding replaces the app list loaded from the file with the
                    // local list, rather than merging the two. The categories set below is handled
                    // the same way.
                    if (!appControlEntries.isEmpty()) {
                        appControlEntries.clear();
                    }
                    appControlEntries.addAll(originalAppControlAppsArraySet);
                }
                {
                    Set categoriesOfApplicationsList = appControlData.categoriesList;
                    Set indexes = applicationsControlSettings.getCategoriesList();
                    if (!categoriesOfApplicationsList.isEmpty()) {
                        categoriesOfApplicationsList.clear();
                    }
                    categoriesOfApplicationsList.addAll(indexes);
                }
                appControlData.reportOnlyForBlackList = (Boolean) applicationsControlSettings.getValue(2);
                appControlData.blockSystemAppsInWhiteMode = (Boolean) applicationsControlSettings.getValue(6);
            }
        }
        {
            // License fields are parsed from the section-11 string value 10 and copied one-to-one
            // into the sender record under its own field names.
            LicenseInfo2 licenseInfo = new LicenseInfo2((String) enterpriseSettings.getValue(10));
            connectionStruct.sender = new ClientRecord();
            connectionStruct.sender.limit = licenseInfo.appCode;
            connectionStruct.sender.startTime = new Date(licenseInfo.trialEnd);
            connectionStruct.sender.endTime = new Date(licenseInfo.currentTime);
            connectionStruct.sender.interval = licenseInfo.product;
            connectionStruct.sender.version = licenseInfo.licenseType;
            connectionStruct.sender.mode = licenseInfo.graceDays;
            connectionStruct.sender.retries = licenseInfo.periodDays;
            connectionStruct.sender.description = licenseInfo.productName;
            connectionStruct.sender.token = licenseInfo.activationKey;
            // Dashes are stripped before the regrouping below. For "ABCD-EFGHIJ-KLMN", the
            // stripped "ABCDEFGHIJKLMN" has 14 characters and becomes "ABCD-EFGHIJ-KLMN" again.
            // Serials longer than 18 characters are sent without dashes. The regroup path needs at
            // least 10 characters for substring(4, 10).
            String formattedSerial = licenseInfo.serial.replace("-", "");
            // Short serials are regrouped as XXXX-XXXXXX-rest
            if (formattedSerial.length() <= 18)
                formattedSerial = formattedSerial.substring(0, "XXXX".length()) + "-" + formattedSerial.substring("XXXX".length(), ("XXXX").length() + ("XXXXXX").length()) + "-" + formattedSerial.substring("XXXX".length() + ("XXXXXX").length());
            connectionStruct.sender.name = formattedSerial;
        }
        {
            APSettingsData klSettings = (APSettingsData) Settings2.instance.getSection(9);
            WebFilterSettings webFilterSettings = connectionStruct.settings.webFilterSettings;
            synchronized (APSettingsData.class) {
                webFilterSettings.mode = (Boolean) klSettings.getValue(0) ? Mode.Enabled : Mode.Disabled;

                Fashion webFilterFashion;
                // Only Categories, WhiteList and BlockAll are accepted. Any other mapped mode
                // stops the whole build with IllegalArgumentException.
                APSettingsData.UrlFilterMode urlFilterMode = (APSettingsData.UrlFilterMode) EnumIdMapper.createEnumMap(APSettingsData.UrlFilterMode.class).fromId((Integer) klSettings.getValue(5));
                switch (urlFilterMode) {
                    case Categories:
                        webFilterFashion = Fashion.Categories;
                        break;
                    case WhiteList:
                        webFilterFashion = Fashion.WhiteList;
                        break;
                    case BlockAll:
                        webFilterFashion = Fashion.BlockAll;
                        break;
                    default: {
                        throw new IllegalArgumentException("Unexpected WebFilter fashion");
                    }
                }
                webFilterSettings.fashion = webFilterFashion;
                Set categories = webFilterSettings.categories;
                categories.clear();
                long categoriesMask = (long) klSettings.getValue(3);
                // The phishing/malware bits are always OR-ed in, so those categories are present
                // whatever mask is stored locally.
                categoriesMask |= APSettingsData.phishingMalwareMask;
                categories.addAll(UrlCategoryMasks.categoriesFromMask(categoriesMask));

                Set<String> whiteListUrls = webFilterSettings.whiteListUrls;
                whiteListUrls.clear();
                List<String> original = (List<String>) klSettings.getValue(4);
                // The HashSet drops duplicate URLs and loses list order. The unmodifiable wrapper
                // only guards the argument to addAll; whiteListUrls itself stays the struct's own
                // mutable set.
                Set<String> deduplicated = new HashSet<String>(original);
                whiteListUrls.addAll(Collections.unmodifiableSet(deduplicated));
            }
        }
        {
            GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
            String lockPin;
            // When general value 36 is true, the PIN is replaced by
            // AntiTheftSettings.getEmptyValue(). Otherwise the stored PIN, value 27, is sent. The
            // log line never includes the PIN itself.
            if ((Boolean) generalSettings.getValue(36)) {
                lockPin = AntiTheftSettings.getEmptyValue();
            } else {
                lockPin = (String) generalSettings.getValue(27);
            }
            KMSLog.log("Lock pin sent to SC");
            connectionStruct.settings.smsGuard.lockPin = lockPin;
        }
        ApplicationsControlSettings applicationsControlSettings = (ApplicationsControlSettings) Settings2.instance.getSection(13);
        // Enum.valueOf needs the stored string to match a DeviceRootAction constant name exactly,
        // or it throws IllegalArgumentException.
        connectionStruct.settings.deviceSettings.rootAction = DeviceRootAction.valueOf((String) applicationsControlSettings.getValue(3));

        RestrictionsSettings restrictionsSettings = (RestrictionsSettings) Settings2.instance.getSection(14);
        connectionStruct.settings.deviceSettings.bluetoothProhibited = (Boolean) restrictionsSettings.getValue(7);
        connectionStruct.settings.deviceSettings.wifiProhibited = (Boolean) restrictionsSettings.getValue(6);
        connectionStruct.settings.deviceSettings.cameraProhibited = (Boolean) restrictionsSettings.getValue(8);
        connectionStruct.settings.deviceSettings.passwordMinLength = (Integer) restrictionsSettings.getValue(3);
        connectionStruct.settings.deviceSettings.passwordRequired = (Boolean) restrictionsSettings.getValue(0);
        connectionStruct.settings.deviceSettings.reportAppList = (Boolean) restrictionsSettings.getValue(9);
        connectionStruct.settings.deviceSettings.uninstallKesAllowed = (Boolean) restrictionsSettings.getValue(11);
        WifiNetworksStore wifiNetworksStore = (WifiNetworksStore) Settings2.instance.getSection(22);
        connectionStruct.settings.wifiNetworksData = wifiNetworksStore.loadNetworks(0);

        Settings.KnoxLicense knoxLicense = connectionStruct.settings.knoxLicense;
        // The loaded or fresh Settings may carry no KnoxLicense, so one is created before its key
        // is set.
        if (knoxLicense == null) {
            knoxLicense = new Settings.KnoxLicense();
            connectionStruct.settings.knoxLicense = knoxLicense;
        }
        knoxLicense.klmKey = (String) enterpriseSettings.getValue(35);
        connectionStruct.settings.policies = ((EnterpriseSettings) Settings2.instance.getSection(11)).getPolicies();
        connectionStruct.eventCount = (Integer) enterpriseSettings.getValue(5);
        {
            CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
            synchronized (CertificateSettings.class) {
                // The certificate pair is sent only while flag 2 is set. The flag is then cleared
                // and saved, so a later build sends null until something sets the flag again.
                // Calling this method twice therefore includes the certificate only the first
                // time.
                if ((Boolean) certificateSettings.getValue(2)) {
                    connectionStruct.certStore = new KeyValue(((String) certificateSettings.getValue(0)), ((String) certificateSettings.getValue(1)));
                    certificateSettings.setValue(2, false);
                    certificateSettings.save();
                } else {
                    connectionStruct.certStore = null;
                }
            }
        }
        // A fresh EventCursor is attached on each build.
        connectionStruct.eventSource = new EventCursor();
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        connectionStruct.userName = (String) antiTheftSettings.getValue(24);
        CustomCommandStatusesStorage.getInstance();
        connectionStruct.statusMap = CustomCommandStatusesStorage.getStatuses();
        return connectionStruct;
    }

    /**
     * Converts a java.util.Calendar day constant into a Monday-first index from 0 to 6. For
     * example, Calendar.MONDAY (2) gives 0 and Calendar.SUNDAY (1) gives 6. Any other value throws
     * RuntimeException, which aborts buildConnectionStruct.
     */
    private static int mapDayOfWeek(int dayOfWeek) {
        int dayOfWeekForServer;
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                dayOfWeekForServer = 0;
                break;
            case Calendar.TUESDAY:
                dayOfWeekForServer = 1;
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekForServer = 2;
                break;
            case Calendar.THURSDAY:
                dayOfWeekForServer = 3;
                break;
            case Calendar.FRIDAY:
                dayOfWeekForServer = 4;
                break;
            case Calendar.SATURDAY:
                dayOfWeekForServer = 5;
                break;
            case Calendar.SUNDAY:
                dayOfWeekForServer = 6;
                break;
            default:
                throw new RuntimeException("Unsupported day " + dayOfWeek);
        }
        return dayOfWeekForServer;
    }

    /**
     * Remaps a local schedule mode: 0 becomes 1, 1 becomes 2, and every other value becomes 0.
     */
    private static int mapScheduleMode(Integer scheduleMode) {
        int scheduleModeForServer;
        switch (scheduleMode) {
            case 0:
                scheduleModeForServer = 1;
                break;
            case 1:
                scheduleModeForServer = 2;
                break;
            default:
                scheduleModeForServer = 0;
                break;
        }
        return scheduleModeForServer;
    }

    /**
     * Copies the on-access scan state from section 5 into settings.rtsScan while holding the
     * MonitorSettings class monitor. It returns whether monitor value 0 is nonzero. Value 2 also
     * turns on advancedMode, so 0, 1 and 2 give rtsMode/advanced pairs of 0/false, 1/false and
     * 1/true.
     */
    private static boolean applyRtsScanSettings(SyncState connectionStruct) {
        boolean onAccessScanEnabled;
        MonitorSettings monitorSettings = (MonitorSettings) Settings2.instance.getSection(5);
        synchronized (MonitorSettings.class) {
            onAccessScanEnabled = ((Integer) monitorSettings.getValue(0)) != 0;
            connectionStruct.settings.rtsScan.rtsMode = onAccessScanEnabled ? 1 : 0;
            connectionStruct.settings.rtsScan.advancedMode = ((Integer) monitorSettings.getValue(0)) == 2;
            // scanExe is always sent as false, whatever the local settings say.
            connectionStruct.settings.rtsScan.scanExe = false;
            // Action code 3 is the default. Local 0 maps to 1, local 1 maps to 0, and any other
            // local value keeps 3.
            int vf = 3;
            switch ((Integer) monitorSettings.getValue(2)) {
                case 0:
                    vf = 1;
                    break;
                case 1:
                    vf = 0;
                    break;
            }
            connectionStruct.settings.rtsScan.virusFoundAction = vf;
        }
        return onAccessScanEnabled;
    }

    /**
     * Returns only the digit characters of value, in order, or null for null input. "4a" gives
     * "4", and a part with no digits gives "", which the caller turns into 0.
     */
    private static String extractDigits(String value) {
        String versionString;
        if (value == null) {
            versionString = null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (Character.isDigit(c)) {
                    sb.append(c);
                }
            }
            versionString = sb.toString();
        }
        return versionString;
    }
}
