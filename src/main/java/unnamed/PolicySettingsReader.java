/*
 * Applies a policy settings object to a shared SyncState and returns a HashCommand built from the
 * result. read first walks the top-level tag names. It copies license, web filter, component and
 * firewall values and collects the parts of two dates. It then fills or replaces each remaining
 * settings group from the same object, through AppUtils.readFromDto and dedicated readers. The
 * dates are built only after the loop, once all their parts have been seen. Last, the hash is
 * either the affected-policy flags or a checksum over the settings and license data, chosen by
 * useAffectedFlags.
 */
package unnamed;

import app.appcontrol.AppControlDataParser;
import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Settings.LicenseSettings.LicenseOverrideMode;
import com.evvania.libadminkit.Settings.SMSGuardSettings;
import com.evvania.libadminkit.Settings.SMSGuardSettings.Commands;
import com.evvania.libadminkit.Settings.WebFilterSettings.Fashion;
import com.evvania.libadminkit.Settings.WebFilterSettings.Mode;
import com.evvania.libadminkit.Settings.WebFilterSettings.WebFilterCategory;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.io.IOException;
import java.util.Calendar;
import java.util.Set;

/**
 * A DtoReader whose result is a hash command rather than the settings; the settings themselves
 * land in the SyncState passed to the constructor.
 */
public final class PolicySettingsReader implements DtoReader<HashCommand> {
    /**
     * Updated in place by read: settings.settings holds the policy groups, and settings.sender
     * receives the license fields and dates.
     */
    private final SyncState settings;
    /**
     * When true, the hash is the affected-policy flags of the received tag names; when false, it
     * is a checksum over the serialized settings and license.
     */
    private final boolean useAffectedFlags;

    public PolicySettingsReader(SyncState settings, boolean useAffectedFlags) {
        this.settings = settings;
        this.useAffectedFlags = useAffectedFlags;
    }

    @Override
    public final HashCommand read(DataTransferObject object) throws DataTransferObjectException {
        // Each date part stays 0 unless its tag appears; a year of 0 means that date is not built.
        int creationDay = 0;
        int creationMonth = 0;
        int creationYear = 0;
        int expDay = 0;
        int expMonth = 0;
        int expYear = 0;
        // Each known tag is handled and then skipped with continue, and unknown names are ignored.
        // The groups read after the loop look at the same object again.
        for (String tagName : object.getNames()) {
            KMSLog.log("Tagname => " + tagName);
            if ("dwAntispamAllowed".equals(tagName)) {
                settings.settings.components.antispamAllowed = object.getBoolean(tagName);
                KMSLog.log("Components.AntispamAllowed <= " + settings.settings.components.antispamAllowed);
                continue;
            }
            if ("dwPrivacyAllowed".equals(tagName)) {
                settings.settings.components.privacyAllowed = object.getBoolean(tagName);
                KMSLog.log("Components.PrivacyAllowed <= " + settings.settings.components.privacyAllowed);
                continue;
            }
            if ("dwFirewallMode".equals(tagName)) {
                settings.settings.firewall.level = object.getInt(tagName);
                KMSLog.log("Firewall.mLevel <= " + settings.settings.firewall.level);
                continue;
            }
            if ("dwFirewallNotifications".equals(tagName)) {
                settings.settings.firewall.notifications = object.getBoolean(tagName);
                KMSLog.log("Firewall.mNotifications <= " + settings.settings.firewall.notifications);
                continue;
            }
            if ("dwEncryptionDelay".equals(tagName)) {
                settings.settings.encryption.delay = object.getInt(tagName);
                KMSLog.log("Encryption.mDelay <= " + settings.settings.encryption.delay);
                continue;
            }
            if ("WebFilterMode".equals(tagName)) {
                // Enum-valued tags carry an integer id, which is mapped through the id-to-enum map
                // that EnumIdMapper builds for the enum type.
                settings.settings.webFilterSettings.mode = (Mode) EnumIdMapper.createEnumMap(Mode.class)
                        .get(object.getInt(tagName));
                KMSLog.log("WebFilter.mode <= " + settings.settings.webFilterSettings.mode);
                continue;
            }
            if ("WebFilterCategories".equals(tagName)) {
                // The category set is cleared and refilled, so the received list replaces the
                // current one rather than adding to it.
                readWebFilterCategories(object.getArray(tagName), settings.settings.webFilterSettings.categories);
                continue;
            }
            if ("WebFilterFashion".equals(tagName)) {
                settings.settings.webFilterSettings.fashion = (Fashion) EnumIdMapper.createEnumMap(Fashion.class)
                        .get(object.getInt(tagName));
                KMSLog.log("WebFilter.fashion <= " + settings.settings.webFilterSettings.fashion);
                continue;
            }
            if ("WebFilterWhiteListUrls".equals(tagName)) {
                // The white-list URL set is replaced the same way as the categories.
                readWhiteList(object.getArray(tagName), settings.settings.webFilterSettings.whiteListUrls);
                continue;
            }
            if ("ActivationCode".equals(tagName)) {
                settings.sender.token = object.getString(tagName);
                KMSLog.log("License.ActivationCode <= " + settings.sender.token);
                continue;
            }
            if ("LicenseSerialNumber".equals(tagName)) {
                String serialNumber = StringUtils.removeHyphens(object.getString(tagName));
                settings.sender.name = serialNumber;
                KMSLog.log("License.SerialNumber <= " + settings.sender.name);
                continue;
            }
            if ("dwLicenseKeyType".equals(tagName)) {
                settings.sender.version = object.getInt(tagName);
                KMSLog.log("License.KeyType <= " + settings.sender.version);
                continue;
            }
            if ("dwLicenseLifeSpan".equals(tagName)) {
                settings.sender.retries = object.getInt(tagName);
                KMSLog.log("License.Period <= " + settings.sender.retries);
                continue;
            }
            if ("dwLicenseCount".equals(tagName)) {
                settings.sender.mode = object.getInt(tagName);
                KMSLog.log("License.LicenseCount <= " + settings.sender.mode);
                continue;
            }
            if ("LicenseProductName".equals(tagName)) {
                settings.sender.description = object.getString(tagName);
                KMSLog.log("License.ProductName <= " + settings.sender.description);
                continue;
            }
            if ("dwLicenseAppId".equals(tagName)) {
                settings.sender.limit = object.getInt(tagName);
                KMSLog.log("License.AppId <= " + settings.sender.limit);
                continue;
            }
            if ("dwLicenseProductId".equals(tagName)) {
                settings.sender.interval = object.getInt(tagName);
                KMSLog.log("License.ProductId <= " + settings.sender.interval);
                continue;
            }
            if ("dwCreationDay".equals(tagName)) {
                // Date parts are only collected here; the dates themselves are built after the
                // loop.
                creationDay = object.getInt(tagName);
                KMSLog.log("License.CreationDay <= " + creationDay);
                continue;
            }
            if ("dwCreationMonth".equals(tagName)) {
                creationMonth = object.getInt(tagName);
                KMSLog.log("License.CreationMonth <= " + creationMonth);
                continue;
            }
            if ("dwCreationYear".equals(tagName)) {
                creationYear = object.getInt(tagName);
                KMSLog.log("License.CreationYear <= " + creationYear);
                continue;
            }
            if ("dwExpDay".equals(tagName)) {
                expDay = object.getInt(tagName);
                KMSLog.log("License.ExpDay <= " + expDay);
                continue;
            }
            if ("dwExpMonth".equals(tagName)) {
                expMonth = object.getInt(tagName);
                KMSLog.log("License.ExpMonth <= " + expMonth);
                continue;
            }
            if ("dwExpYear".equals(tagName)) {
                expYear = object.getInt(tagName);
                KMSLog.log("License.ExpYear <= " + expYear);
                continue;
            }
            if ("LicenseOverrideMode".equals(tagName)) {
                settings.settings.licenseSettings.licenseOverrideMode = (LicenseOverrideMode) EnumIdMapper.createEnumMap(LicenseOverrideMode.class)
                        .get(object.getInt(tagName));
                KMSLog.log("LicenseOverrideMode <= " + settings.settings.licenseSettings.licenseOverrideMode);
                continue;
            }
            if ("RestoreData".equals(tagName)) {
                // An empty restore string leaves processInfo unchanged. Otherwise newlines are
                // stripped before BackupData gets the text, so "ab" followed by a newline and "cd"
                // becomes "abcd".
                String restoreData = object.getString(tagName);
                if (restoreData.length() > 0) {
                    settings.processInfo = new BackupData(restoreData.replace("\n", ""));
                }
                KMSLog.log("Backup data <= " + restoreData);
            }
        }
        // The SMS guard group is read first. Its commands object is then replaced with a fresh
        // Commands before it is read, so commands start from Commands defaults rather than from
        // earlier values.
        SMSGuardSettings smsGuard = settings.settings.smsGuard;
        AppUtils.readFromDto(smsGuard, object);
        smsGuard.commands = new Commands();
        AppUtils.readFromDto(smsGuard.commands, object);
        AppUtils.readFromDto(settings.settings.smsGuard, object);
        // These groups are updated in place, not replaced, by AppUtils.readFromDto on the same
        // top-level object.
        AppUtils.readFromDto(settings.settings.touchDownSettings, object);
        AppUtils.readFromDto(settings.settings.deviceSettings, object);
        AppUtils.readFromDto(settings.settings.rtsScan, object);
        AppUtils.readFromDto(settings.settings.scan, object);
        AppUtils.readFromDto(settings.settings.update, object);
        AppUtils.readFromDto(settings.settings.knoxLicense, object);
        // These fields are reassigned to whatever their readers return, each reader working on the
        // same top-level object.
        settings.settings.appControl = (AppControlData) AppControlDataParser.INSTANCE.deserialize(object);
        settings.settings.wifiNetworksData = (WifiNetworksData) WifiNetworksData.getReader().read(object);
        settings.settings.deviceFirewallData = FirewallData.readDeviceData(object);
        settings.settings.containerFirewallData = FirewallData.readContainerData(object);
        settings.settings.vpnDeviceData = VpnData.readDeviceData(object);
        // The container VPN profile is nested. When present, it fills the existing
        // ContainerVpnData and marks it fixed. When getObject gives null, the field is reset to a
        // new ContainerVpnData.
        DataTransferObject containerVpnObject = object.getObject("SamsungContainerVpnProfile");
        if (containerVpnObject != null) {
            AppUtils.readFromDto(settings.settings.containerVpnData, containerVpnObject);
            settings.settings.containerVpnData.isFixed = true;
        } else {
            settings.settings.containerVpnData = new ContainerVpnData();
        }
        settings.settings.apnData = (ApnData) ApnData.getReader().deserialize(object);
        // Device and container data are read separately, by the two readers that ExchangeData
        // hands out.
        settings.settings.deviceExchangeData = (ExchangeData) ExchangeData.getDeviceDataReader().read(object);
        settings.settings.containerExchangeData = (ExchangeData) ExchangeData.getContainerDataReader().read(object);
        settings.settings.policies = new Policies(object);
        AppUtils.readFromDto(settings.settings.containerSettings, object);
        // Calendar starts at the current time and only year, month and day are set, so the time of
        // day stays the current one. Calendar months count from 0, hence the minus one: dwExpMonth
        // 3 becomes Calendar.MONTH 2, which is March. With a year but no month tag, the month is
        // -1, and the default lenient Calendar rolls back to December of the year before. A
        // missing day of 0 likewise rolls back to the last day of the previous month. A year of 0
        // leaves endTime unchanged.
        if (expYear != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, expYear);
            calendar.set(Calendar.MONTH, expMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, expDay);
            settings.sender.endTime = calendar.getTime();
        }
        // The creation date is built the same way into startTime, and is likewise skipped when the
        // year is 0.
        if (creationYear != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, creationYear);
            calendar.set(Calendar.MONTH, creationMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, creationDay);
            settings.sender.startTime = calendar.getTime();
        }
        int affectedPolicyFlags;
        // With affected flags, the flag value is also kept in eventCount; the checksum path leaves
        // eventCount untouched.
        if (useAffectedFlags) {
            affectedPolicyFlags = Settings.getAffectedPolicyFlags(object.getNames());
            settings.eventCount = affectedPolicyFlags;
        } else {
            try {
                // The license hash seeds the settings hash.
                affectedPolicyFlags = Checksum.checksum(settings.settings.serializeForHash(),
                        Checksum.checksum(settings.sender.serializeForHash(), 0));
            } catch (IOException e) {
                // The IOException is wrapped so that read keeps the DtoReader exception contract.
                throw new DataTransferObjectException(e);
            }
        }
        // The chosen int becomes the command's Base64 hash through updateHash.
        HashCommand hashCommand = new HashCommand();
        hashCommand.updateHash(affectedPolicyFlags);
        return hashCommand;
    }

    /**
     * Clears the set, then adds the enum mapped from each integer id, in array order. A repeated
     * id adds nothing new, so the set can end up smaller than the array.
     */
    private static void readWebFilterCategories(DataTransferArray categoriesArray, Set<WebFilterCategory> set) throws DataTransferObjectException {
        set.clear();
        int length = categoriesArray.size();
        for (int i = 0; i < length; i++) {
            WebFilterCategory category = (WebFilterCategory) EnumIdMapper.createEnumMap(WebFilterCategory.class).get(categoriesArray.getInt(i));
            KMSLog.log("WebFilterCategory : " + category);
            set.add(category);
        }
    }

    /**
     * Clears the set and adds each URL string in array order; duplicates collapse to a single
     * entry.
     */
    private static void readWhiteList(DataTransferArray array, Set<String> set) throws DataTransferObjectException {
        set.clear();
        int length = array.size();
        for (int i = 0; i < length; i++) {
            String url = array.getString(i);
            KMSLog.log("WebFilter WhiteList URL : " + url);
            set.add(url);
        }
    }
}
