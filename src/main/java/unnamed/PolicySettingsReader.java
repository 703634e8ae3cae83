package unnamed;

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
 * Copies one policy object into the shared SyncState and returns a HashCommand. Its hash is either
 * the policy flags touched by this object or a checksum of the resulting license and admin
 * settings, depending on useAffectedFlags.
 */
public final class PolicySettingsReader implements DtoReader<HashCommand> {
    private final SyncState settings;
    private final boolean useAffectedFlags;

    public PolicySettingsReader(SyncState settings, boolean useAffectedFlags) {
        this.settings = settings;
        this.useAffectedFlags = useAffectedFlags;
    }

    @Override
    public final HashCommand read(DataTransferObject object) throws DataTransferObjectException {
        // Date parts are collected here and turned into dates only after the loop, because the
        // tags can arrive in any order. A year left at 0 means that date is not changed.
        int creationDay = 0;
        int creationMonth = 0;
        int creationYear = 0;
        int expDay = 0;
        int expMonth = 0;
        int expYear = 0;
        // Each tag is handled by the first branch that names it. Tags not listed here are skipped
        // in this loop, but the readFields and reader calls below still scan the whole object.
        for (String tagName : object.getNames()) {
            KMSLog.log("Tagname => " + tagName);
            if ("dwAntispamAllowed".equals(tagName)) {
                settings.adminSettings.components.antispamAllowed = object.getBoolean(tagName);
                KMSLog.log("Components.AntispamAllowed <= " + settings.adminSettings.components.antispamAllowed);
                continue;
            }
            if ("dwPrivacyAllowed".equals(tagName)) {
                settings.adminSettings.components.privacyAllowed = object.getBoolean(tagName);
                KMSLog.log("Components.PrivacyAllowed <= " + settings.adminSettings.components.privacyAllowed);
                continue;
            }
            if ("dwFirewallMode".equals(tagName)) {
                settings.adminSettings.firewall.level = object.getInt(tagName);
                KMSLog.log("Firewall.mLevel <= " + settings.adminSettings.firewall.level);
                continue;
            }
            if ("dwFirewallNotifications".equals(tagName)) {
                settings.adminSettings.firewall.notifications = object.getBoolean(tagName);
                KMSLog.log("Firewall.mNotifications <= " + settings.adminSettings.firewall.notifications);
                continue;
            }
            if ("dwEncryptionDelay".equals(tagName)) {
                settings.adminSettings.encryption.delay = object.getInt(tagName);
                KMSLog.log("Encryption.mDelay <= " + settings.adminSettings.encryption.delay);
                continue;
            }
            if ("WebFilterMode".equals(tagName)) {
                settings.adminSettings.webFilterSettings.mode = (Mode) EnumIdMapper.createEnumMap(Mode.class)
                        .get(object.getInt(tagName));
                KMSLog.log("WebFilter.mode <= " + settings.adminSettings.webFilterSettings.mode);
                continue;
            }
            if ("WebFilterCategories".equals(tagName)) {
                readWebFilterCategories(object.getArray(tagName), settings.adminSettings.webFilterSettings.categories);
                continue;
            }
            if ("WebFilterFashion".equals(tagName)) {
                settings.adminSettings.webFilterSettings.fashion = (Fashion) EnumIdMapper.createEnumMap(Fashion.class)
                        .get(object.getInt(tagName));
                KMSLog.log("WebFilter.fashion <= " + settings.adminSettings.webFilterSettings.fashion);
                continue;
            }
            if ("WebFilterWhiteListUrls".equals(tagName)) {
                readWhiteList(object.getArray(tagName), settings.adminSettings.webFilterSettings.whiteListUrls);
                continue;
            }
            if ("ActivationCode".equals(tagName)) {
                settings.license.activationCode = object.getString(tagName);
                KMSLog.log("License.ActivationCode <= " + settings.license.activationCode);
                continue;
            }
            if ("LicenseSerialNumber".equals(tagName)) {
                // The serial number is stored without hyphens, so later comparisons and hashes see
                // one form.
                String serialNumber = StringUtils.removeHyphens(object.getString(tagName));
                settings.license.serialNumber = serialNumber;
                KMSLog.log("License.SerialNumber <= " + settings.license.serialNumber);
                continue;
            }
            if ("dwLicenseKeyType".equals(tagName)) {
                settings.license.keyType = object.getInt(tagName);
                KMSLog.log("License.KeyType <= " + settings.license.keyType);
                continue;
            }
            if ("dwLicenseLifeSpan".equals(tagName)) {
                settings.license.period = object.getInt(tagName);
                KMSLog.log("License.Period <= " + settings.license.period);
                continue;
            }
            if ("dwLicenseCount".equals(tagName)) {
                settings.license.licenseCount = object.getInt(tagName);
                KMSLog.log("License.LicenseCount <= " + settings.license.licenseCount);
                continue;
            }
            if ("LicenseProductName".equals(tagName)) {
                settings.license.productName = object.getString(tagName);
                KMSLog.log("License.ProductName <= " + settings.license.productName);
                continue;
            }
            if ("dwLicenseAppId".equals(tagName)) {
                settings.license.appId = object.getInt(tagName);
                KMSLog.log("License.AppId <= " + settings.license.appId);
                continue;
            }
            if ("dwLicenseProductId".equals(tagName)) {
                settings.license.productId = object.getInt(tagName);
                KMSLog.log("License.ProductId <= " + settings.license.productId);
                continue;
            }
            if ("dwCreationDay".equals(tagName)) {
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
                settings.adminSettings.licenseSettings.licenseOverrideMode = (LicenseOverrideMode) EnumIdMapper.createEnumMap(LicenseOverrideMode.class)
                        .get(object.getInt(tagName));
                KMSLog.log("LicenseOverrideMode <= " + settings.adminSettings.licenseSettings.licenseOverrideMode);
                continue;
            }
            // An empty RestoreData keeps the previous backupData. Otherwise newlines are stripped
            // before the text reaches BackupData.
            if ("RestoreData".equals(tagName)) {
                String restoreData = object.getString(tagName);
                if (restoreData.length() > 0) {
                    settings.backupData = new BackupData(restoreData.replace("\n", ""));
                }
                KMSLog.log("Backup data <= " + restoreData);
            }
        }
        SMSGuardSettings smsGuard = settings.adminSettings.smsGuard;
        AppUtils.readFromDto(smsGuard, object);
        // Commands is replaced before it is read, so a command missing from this object does not
        // keep its value from an earlier sync.
        smsGuard.commands = new Commands();
        AppUtils.readFromDto(smsGuard.commands, object);
        AppUtils.readFields(settings.adminSettings.smsGuard, object);
        AppUtils.readFields(settings.adminSettings.touchDownSettings, object);
        AppUtils.readFields(settings.adminSettings.deviceSettings, object);
        AppUtils.readFields(settings.adminSettings.rtsScan, object);
        AppUtils.readFields(settings.adminSettings.scan, object);
        AppUtils.readFields(settings.adminSettings.update, object);
        AppUtils.readFields(settings.adminSettings.knoxLicense, object);
        settings.adminSettings.appControl = (AppControlData) AppControlData.getReader().read(object);
        settings.adminSettings.wifiNetworksData = (WifiNetworksData) WifiNetworksData.getReader().read(object);
        settings.adminSettings.deviceFirewallData = FirewallData.readDeviceData(object);
        settings.adminSettings.containerFirewallData = FirewallData.readContainerData(object);
        settings.adminSettings.vpnDeviceData = VpnData.readDeviceData(object);
        // When the container VPN profile is present, its fields are read into the existing object
        // and it is marked fixed. When it is absent, the object is reset to a fresh default.
        DataTransferObject containerVpnObject = object.getObject("SamsungContainerVpnProfile");
        if (containerVpnObject != null) {
            AppUtils.readFields(settings.adminSettings.containerVpnData, containerVpnObject);
            settings.adminSettings.containerVpnData.isFixed = true;
        } else {
            settings.adminSettings.containerVpnData = new ContainerVpnData();
        }
        settings.adminSettings.apnData = (ApnData) ApnData.getReader().read(object);
        settings.adminSettings.deviceExchangeData = (ExchangeData) ExchangeData.getDeviceDataReader().read(object);
        settings.adminSettings.containerExchangeData = (ExchangeData) ExchangeData.getContainerDataReader().read(object);
        settings.adminSettings.policies = new Policies(object);
        AppUtils.readFields(settings.adminSettings.containerSettings, object);
        // The payload month is 1-based and Calendar.MONTH is 0-based, so 12 becomes 11. Time of
        // day stays that of now. A default lenient Calendar rolls a day of 0 to the last day of
        // the previous month, so month 3 and day 0 give the last day of month 2.
        if (expYear != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, expYear);
            calendar.set(Calendar.MONTH, expMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, expDay);
            settings.license.expirationDate = calendar.getTime();
        }
        if (creationYear != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, creationYear);
            calendar.set(Calendar.MONTH, creationMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, creationDay);
            settings.license.creationDate = calendar.getTime();
        }
        int affectedPolicyFlags;
        // This mode hashes which policy groups the tag names touch and also stores that value as
        // eventCount.
        if (useAffectedFlags) {
            affectedPolicyFlags = Settings.getAffectedPolicyFlags(object.getNames());
            settings.eventCount = affectedPolicyFlags;
        } else {
            try {
                // The license hash seeds the settings hash.
                affectedPolicyFlags = Checksum.checksum(settings.adminSettings.serializeForHash(),
                        Checksum.checksum(settings.license.serializeForHash(), 0));
            } catch (IOException e) {
                // The IOException is wrapped so that read keeps the DtoReader exception contract.
                throw new DataTransferObjectException(e);
            }
        }
        HashCommand hashCommand = new HashCommand();
        hashCommand.updateHash(affectedPolicyFlags);
        return hashCommand;
    }

    /**
     * The set is cleared first, so it holds only the ids in this array. Repeated ids collapse into
     * one entry.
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
     * The set is cleared first, so the whitelist equals this array. Duplicate URLs are stored
     * once.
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
