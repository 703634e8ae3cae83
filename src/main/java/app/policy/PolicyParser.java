/*
 * Reads a policy data-transfer object into the shared AdminKitState and returns a
 * RestoreDataCommand carrying one encoded integer. read first maps generic fields into
 * policyInformation. It then walks every name in the source, handling license, web-filter,
 * web-clip and component keys and collecting date parts, and after that fills each settings
 * section through DtoFieldMapper and section-specific readers. License dates are built after the
 * loop because their year, month and day keys may arrive in any order. The returned integer is
 * either the affected-policy flags for the source's names or a hash of the license and settings
 * serializations.
 */
package app.policy;

import app.logging.Logger2;

import dagger.internal.Preconditions;

import app.license2.DtoFieldMapper;

import dto.DtoDeserializer;
import dto.EnumLookup;
import dto.EnumCache;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.fenvevel.featureflags.FeatureFlags;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.AdminKitState;
import com.evvania.libadminkit.AgreementStatus;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.KeyInfo;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.appconfig.AppConfigData;
import com.evvania.libadminkit.settings.appconfig.AppConfigEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.libadminkit.settings.webclips.WebClipsEntry;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import app.text.AlarmEventUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Set;
import java.util.SimpleTimeZone;

import app.antivirus3.LockerReportsTracker;

import app.di.ComponentHolder;

import app.featureflags.FeatureFlagChecker;

import app.appcontrol.AppControlDataParser;

import app.commands.RestoreDataCommand;

import app.updater2.RestoreDataHolder;

import app.util5.CommonUtils;

import codec.Base64Codec;
import codec.Base64Processor;

import app.log.LogSink;

import text.StringBuilders;

public final class PolicyParser implements DtoDeserializer {
    /**
     * Updated in place by read; it is never replaced, so earlier values stay in any section that
     * read does not assign.
     */
    public final AdminKitState adminKit;
    public final Base64Processor encryptor;
    /**
     * Chooses what read returns: the flags of the policies named in the source, or a hash of the
     * full license and settings data.
     */
    public final boolean namesOnly;
    /**
     * Gates parsing of the app-config list.
     */
    public final FeatureFlagChecker featureFlags;

    /**
     * Takes its collaborators from the global ComponentHolder, so the component must be ready
     * before a parser is built.
     */
    public PolicyParser(AdminKitState adminKitState, boolean namesOnly) {
        adminKit = adminKitState;
        this.namesOnly = namesOnly;
        var component = ComponentHolder.instance.getComponent();
        featureFlags = component.getFeatureFlagChecker();
        var encryptor = component.getBase64Processor();
        // Throws NullPointerException here rather than failing later in read.
        Preconditions.checkNotNull(encryptor);
        this.encryptor = encryptor;
    }

    /**
     * Returns the named array or throws DataTransferObjectException with the key prefixed, e.g.
     * "WebClips array is null!". read calls it only for names the source lists, so null means that
     * key holds no array.
     */
    public static DataTransferArray getRequiredArray(String str, DataTransferObject source) throws DataTransferObjectException {
        DataTransferArray array = source.getArray(str);
        if (array == null) {
            throw new DataTransferObjectException(str.concat(" array is null!"));
        }
        return array;
    }

    /**
     * Fields are applied in several passes over the same source; when a pass throws, every
     * assignment made before it stays in adminKit, so the state is left partly updated.
     */
    @Override
    public final RestoreDataCommand read(DataTransferObject source) throws DataTransferObjectException {
        // Shared as the loop bound of both the white-list loop and the web-clip loop.
        int list;
        AdminKitState adminKitState = this.adminKit;
        // Runs first because policyInformation.policyVersion is read later and passed to the
        // legacy-default handling.
        DtoFieldMapper.readInto(adminKitState.settings.policyInformation, source);
        // Zero means the part was absent; a year of zero later means no date is set at all.
        int exp_day = 0;
        int exp_month = 0;
        int exp_year = 0;
        int creation_day = 0;
        int creation_month = 0;
        int creation_year = 0;
        // Unknown names fall to the default branch and are ignored.
        for (String str : source.getNames()) {
            switch (str) {
                case "dwLicenseKeyType":
                    adminKitState.licenseInfo.keyType = KeyInfo.Type.getById(source.getInt(str));
                    break;
                case "dwCreationYear":
                    creation_year = source.getInt(str);
                    break;
                case "LicenseSerialNumber":
                    // A missing serial becomes an empty string, and dashes are removed, so
                    // "AB-12-CD" is stored as "AB12CD".
                    String string = source.getString(str);
                    if (string == null) {
                        string = "";
                    } else {
                        string = string.replaceAll("-", "");
                    }
                    adminKitState.licenseInfo.serialNumber = string;
                    break;
                case "dwCreationMonth":
                    creation_month = source.getInt(str);
                    break;
                case "dwCreationDay":
                    creation_day = source.getInt(str);
                    break;
                case "dwExpMonth":
                    exp_month = source.getInt(str);
                    break;
                case "RestoreData":
                    String string5 = source.getString(str);
                    // A null or empty value keeps the previous restoreData; otherwise line breaks
                    // are removed before it is wrapped.
                    if (string5 != null && string5.length() > 0) {
                        adminKitState.restoreData = new RestoreDataHolder(string5.replace("\n", ""), 1);
                        break;
                    }
                    break;
                case "dwLicenseProductId":
                    adminKitState.licenseInfo.productId = source.getInt(str);
                    break;
                case "LicenseOverrideMode":
                    Settings.LicenseSettings licenseSettings = adminKitState.settings.licenseSettings;
                    var defaultHashMap = EnumCache.cache;
                    int overrideModeId = source.getInt(str);
                    // Maps the integer id to an enum constant through a cached lookup.
                    EnumLookup overrideModeLookup = EnumCache.forClass(Settings.LicenseSettings.LicenseOverrideMode.class);
                    Enum overrideMode = (Enum) overrideModeLookup.values.get(overrideModeId);
                    // An unknown id falls back to the lookup's default constant. Only when there
                    // is no default does parsing fail, with IllegalArgumentException rather than
                    // DataTransferObjectException, so a caller that catches only the latter will
                    // not catch it. The same rule holds for the other enum-valued keys below.
                    if (overrideMode == null) {
                        overrideMode = overrideModeLookup.defaultValue;
                        if (overrideMode == null) {
                            throw new IllegalArgumentException(StringBuilders.of(overrideModeId, "No value for ", " found in ")
                                    .append(Settings.LicenseSettings.LicenseOverrideMode.class.getSimpleName())
                                    .toString());
                        }
                    }
                    licenseSettings.licenseOverrideMode = (Settings.LicenseSettings.LicenseOverrideMode) overrideMode;
                    break;
                case "dwExpYear":
                    exp_year = source.getInt(str);
                    break;
                case "dwExpDay":
                    exp_day = source.getInt(str);
                    break;
                case "dwFirewallMode":
                    adminKitState.settings.firewall.level = source.getInt(str);
                    break;
                case "dwFirewallNotifications":
                    adminKitState.settings.firewall.notifications = source.getBoolean(str);
                    break;
                case "dwEncryptionDelay":
                    adminKitState.settings.encryption.delay = source.getInt(str);
                    break;
                case "dwLicenseAppId":
                    adminKitState.licenseInfo.appId = source.getInt(str);
                    break;
                case "WebFilterMode":
                    Settings.WebFilterSettings webFilterSettings = adminKitState.settings.webFilterSettings;
                    var defaultHashMap2 = EnumCache.cache;
                    int modeId = source.getInt(str);
                    // Same lookup-with-default rule as the override mode, applied to the
                    // web-filter mode.
                    EnumLookup modeLookup = EnumCache.forClass(Settings.WebFilterSettings.Mode.class);
                    Enum mode = (Enum) modeLookup.values.get(modeId);
                    if (mode == null) {
                        mode = modeLookup.defaultValue;
                        if (mode == null) {
                            throw new IllegalArgumentException(StringBuilders.of(modeId, "No value for ", " found in ")
                                    .append(Settings.WebFilterSettings.Mode.class.getSimpleName()).toString());
                        }
                    }
                    webFilterSettings.mode = (Settings.WebFilterSettings.Mode) mode;
                    break;
                case "WebFilterAgreementState":
                    Settings.WebFilterSettings webFilterSettings2 = adminKitState.settings.webFilterSettings;
                    var defaultHashMap3 = EnumCache.cache;
                    int agreementId = source.getInt(str);
                    // Same lookup-with-default rule, applied to the agreement acceptance mode.
                    EnumLookup agreementLookup = EnumCache.forClass(AgreementStatus.AgreementAcceptanceMode.class);
                    Enum agreementMode = (Enum) agreementLookup.values.get(agreementId);
                    if (agreementMode == null) {
                        agreementMode = agreementLookup.defaultValue;
                        if (agreementMode == null) {
                            throw new IllegalArgumentException(StringBuilders.of(agreementId, "No value for ", " found in ")
                                    .append(AgreementStatus.AgreementAcceptanceMode.class.getSimpleName())
                                    .toString());
                        }
                    }
                    webFilterSettings2.agreementAcceptanceMode = (AgreementStatus.AgreementAcceptanceMode) agreementMode;
                    break;

                case "WebFilterWhiteListUrls":
                    // A list key whose value is not an array aborts the whole read.
                    DataTransferArray array = PolicyParser.getRequiredArray(str, source);
                    Set<String> whiteListUrls = adminKitState.settings.webFilterSettings.whiteListUrls;
                    // Clears the set first, so the new list replaces any earlier list instead of
                    // adding to it; being a Set, repeated URLs collapse to one.
                    whiteListUrls.clear();
                    list = array.size();
                    for (int i4 = 0; i4 < list; i4++) {
                        whiteListUrls.add(array.getString(i4));
                    }
                    break;
                case "WebFilterBlackListUrls":
                    DataTransferArray array2 = PolicyParser.getRequiredArray(str, source);
                    Set<String> blackListUrls = adminKitState.settings.webFilterSettings.blackListUrls;
                    blackListUrls.clear();
                    int listSize2 = array2.size();
                    for (int i3x = 0; i3x < listSize2; i3x++) {
                        blackListUrls.add(array2.getString(i3x));
                    }
                    break;
                case "WebFilterCategories":
                    // Each element is an integer id resolved with the same lookup-with-default
                    // rule.
                    DataTransferArray array3 = PolicyParser.getRequiredArray(str, source);
                    Set<Settings.WebFilterSettings.WebFilterCategory> categories = adminKitState.settings.webFilterSettings.categories;
                    categories.clear();
                    int listSize3 = array3.size();
                    for (int i5 = 0; i5 < listSize3; i5++) {
                        var defaultHashMap4 = EnumCache.cache;
                        int categoryId = array3.getInt(i5);
                        EnumLookup categoryLookup = EnumCache.forClass(Settings.WebFilterSettings.WebFilterCategory.class);
                        Enum category = (Enum) categoryLookup.values.get(categoryId);
                        if (category == null) {
                            category = categoryLookup.defaultValue;
                            if (category == null) {
                                throw new IllegalArgumentException(StringBuilders.of(categoryId, "No value for ", " found in ")
                                        .append(Settings.WebFilterSettings.WebFilterCategory.class.getSimpleName())
                                        .toString());
                            }
                        }
                        Settings.WebFilterSettings.WebFilterCategory enumValue = (Settings.WebFilterSettings.WebFilterCategory) category;
                        // An id that resolves to Incorrect is reported to every log sink and left
                        // out of the set, so one bad category does not stop parsing.
                        if (enumValue == Settings.WebFilterSettings.WebFilterCategory.Incorrect) {
                            String tag = Logger2.tag("m");
                            Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                            while (iterator.hasNext()) {
                                ((LogSink) iterator.next()).log(tag, "Unknown WebFilterCategory", null);
                            }
                        } else {
                            categories.add(enumValue);
                        }
                    }
                    break;
                case "WebFilterFashion":
                    Settings.WebFilterSettings webFilterSettings3 = adminKitState.settings.webFilterSettings;
                    var defaultHashMap5 = EnumCache.cache;
                    int fashionId = source.getInt(str);
                    // Same lookup-with-default rule, applied to the fashion value.
                    EnumLookup fashionLookup = EnumCache.forClass(Settings.WebFilterSettings.Fashion.class);
                    Enum fashion = (Enum) fashionLookup.values.get(fashionId);
                    if (fashion == null) {
                        fashion = fashionLookup.defaultValue;
                        if (fashion == null) {
                            throw new IllegalArgumentException(StringBuilders.of(fashionId, "No value for ", " found in ")
                                    .append(Settings.WebFilterSettings.Fashion.class.getSimpleName()).toString());
                        }
                    }
                    webFilterSettings3.fashion = (Settings.WebFilterSettings.Fashion) fashion;
                    break;
                case "WebClips":
                    DataTransferArray array4 = PolicyParser.getRequiredArray(str, source);
                    // Clears the existing clips, so the source's list replaces them entirely.
                    Set<WebClipsEntry> urlList = adminKitState.settings.webClips.getUrlList();
                    urlList.clear();
                    list = array4.size();
                    for (int i4 = 0; i4 < list; ++i4) {
                        DataTransferObject dataTransferObject2 = array4.getObject(i4);
                        // Null elements and objects without a name key are skipped without error.
                        if (dataTransferObject2 != null && dataTransferObject2.contains("WebClipEntryName")) {
                            String clipName = dataTransferObject2.getString("WebClipEntryName");
                            String string13 = dataTransferObject2.getString("WebClipEntryId");
                            // A missing or empty id is built from "id_" and the clip name.
                            if (string13 == null || string13.isEmpty()) {
                                string13 = AlarmEventUtils.joinStrings("id_", clipName);
                            }
                            String clipUrl = dataTransferObject2.getString("WebClipEntryUrl");
                            String string15 = dataTransferObject2.getString("WebClipEntryBase64Icon");
                            // A missing icon is stored as an empty string.
                            if (string15 == null) {
                                string15 = "";
                            }
                            // A clip is kept only when both its name and its URL are present;
                            // otherwise it is dropped.
                            if (clipName != null && clipUrl != null) {
                                urlList.add(new WebClipsEntry(string13, clipName, clipUrl, string15));
                            }
                        }
                    }
                    break;
                case "DeviceAllowViewReports":
                    adminKitState.settings.components.reportsAllowed = source.getBoolean(str);
                    break;
                case "dwPrivacyAllowed":
                    adminKitState.settings.components.privacyAllowed = source.getBoolean(str);
                    break;
                case "LicenseProductName":
                    adminKitState.licenseInfo.productName = source.getString(str);
                    break;
                case "dwLicenseCount":
                    adminKitState.licenseInfo.licenseCount = source.getInt(str);
                    break;
                case "dwLicenseLifeSpan":
                    adminKitState.licenseInfo.lifeSpan = source.getInt(str);
                    break;
                case "ActivationCode":
                    adminKitState.licenseInfo.activationCode = source.getString(str);
                    break;
                case "WallpaperData":
                    // The nested object is mapped into the existing section object, so fields the
                    // object omits keep their earlier values.
                    DtoFieldMapper.readInto(adminKitState.settings.wallpaperData, source.getObject(str));
                    break;

                case "UpgradePackage":
                    DtoFieldMapper.readInto(adminKitState.settings.upgradeSettings, source.getObject(str));
                    break;
                case "ManageDeviceStatusSelectionParameters":
                    // This nested object is mapped first; the same section is mapped again from
                    // the top-level source after the loop, so top-level fields read later win.
                    DtoFieldMapper.readInto(adminKitState.settings.securityCenterDeviceDisplaySettings, source.getObject(str));
                    break;
                case "ManageUserNotifications":
                    DtoFieldMapper.readInto(adminKitState.settings.issueSettings, source.getObject(str));
                    break;
                default:
                    break;
            }
        }
        // SMS guard fields are read from the top-level source, not from a nested object.
        Settings.SMSGuardSettings smsGuard = adminKitState.settings.smsGuard;
        DtoFieldMapper.readInto(smsGuard, source);
        // Replaces the commands object before mapping, so commands from an earlier policy are not
        // carried over.
        smsGuard.commands = new Settings.SMSGuardSettings.Commands();
        DtoFieldMapper.readInto(smsGuard.commands, source);

        DtoFieldMapper.readInto(adminKitState.settings.touchDownSettings, source);
        // True when any one of the three TouchDown keys is present, regardless of their values.
        adminKitState.settings.touchDownSettings.filledFromDto = source.contains("TouchDownDomain") ||
                source.contains("TouchDownServerAddress") ||
                source.contains("TouchDownSkipCertCheck");
        DtoFieldMapper.readInto(adminKitState.settings.smsGuard, source);
        DtoFieldMapper.readInto(adminKitState.settings.deviceSettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.googleChromePolicySettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.gmailPolicySettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.scepSettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.rootCertificatesSetting, source);
        DtoFieldMapper.readInto(adminKitState.settings.rtsScan, source);
        DtoFieldMapper.readInto(adminKitState.settings.scan, source);
        DtoFieldMapper.readInto(adminKitState.settings.update, source);
        DtoFieldMapper.readInto(adminKitState.settings.knoxLicense, source);
        DtoFieldMapper.readInto(adminKitState.settings.androidForWorkSettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.securityCenterDeviceDisplaySettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.webFilterSettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.singleAppModeSettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.permissionsManagementSettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.fileDeliverySettings, source);
        DtoFieldMapper.readInto(adminKitState.settings.kesDownloaderSettings, source);
        // These sections are replaced by freshly built objects rather than updated in place.
        adminKitState.settings.appControl = (AppControlData) AppControlDataParser.INSTANCE.deserialize(source);
        adminKitState.settings.wifiNetworksData = (WifiNetworksData) WifiNetworksData.getReader().read(source);
        adminKitState.settings.deviceFirewallData = FirewallData.readDeviceData(source);
        adminKitState.settings.containerFirewallData = FirewallData.readContainerData(source);
        // With the flag off, settings.appConfig is left as it was. With the flag on, it is always
        // replaced, and it is empty when the list key or its array is missing.
        if (featureFlags.isEnabled(FeatureFlags.FEATURE_6335969_APP_CONFIG)) {
            Settings settings = adminKitState.settings;
            var x = new AppConfigData();
            var appCfgCec = "AppConfigList";
            if (source.contains(appCfgCec)) {
                var array5 = source.getArray(appCfgCec);
                if (array5 != null) {
                    int listSize4 = array5.size();
                    for(int i = 0; i < listSize4; ++i) {
                        var appConfigSettings = array5.getObject(i);
                        // A null entry, package, version or restriction-list key aborts the whole
                        // read with DataTransferObjectException; entries are never skipped.
                        if(null == appConfigSettings) throw new DataTransferObjectException("got null appConfigSettings");
                        var pkg = appConfigSettings.getString("AppConfigPackage");
                        if (pkg == null) throw new DataTransferObjectException("null name for AppConfigPackage");
                        var version = appConfigSettings.getString("AppConfigVersion");
                        if (version == null) throw new DataTransferObjectException("null name for AppConfigVersion");
                        var isEnabled = appConfigSettings.getBoolean("AppConfigEnabled");
                        if (!appConfigSettings.contains("AppConfigRestrictionList"))
                            throw new DataTransferObjectException("null name for AppConfigRestrictionList");
                        // The restriction list is parsed from the same entry after its key has
                        // been checked.
                        var restrictions = LockerReportsTracker.parseRestrictions(appConfigSettings.getArray("AppConfigRestrictionList"));

                        var appConfig = new AppConfigEntry(pkg, version, isEnabled, restrictions);
                        x.getAppList().add(appConfig);
                    }
                }
            }
            settings.appConfig = x;
        }
        adminKitState.settings.vpnDeviceData = VpnData.readDeviceData(source);

        // When this profile object is present, it is mapped into the existing container VPN data
        // and marked fixed; when it is absent, the data is reset to a new object, clearing any
        // earlier profile.
        final var SamsungContainerVpnProfile = "SamsungContainerVpnProfile";
        DataTransferObject contVpn = source.getObject(SamsungContainerVpnProfile);
        if (contVpn != null) {
            DtoFieldMapper.readInto(adminKitState.settings.containerVpnData, contVpn);
            adminKitState.settings.containerVpnData.isFixed = true;
        } else {
            adminKitState.settings.containerVpnData = new ContainerVpnData();
        }
        adminKitState.settings.apnData = (ApnData) ApnData.getReader().deserialize(source);
        adminKitState.settings.deviceExchangeData = (ExchangeData) ExchangeData.getDeviceDataReader().read(source);
        adminKitState.settings.containerExchangeData = (ExchangeData) ExchangeData.getContainerDataReader().read(source);
        // Built from the whole top-level source.
        adminKitState.settings.policies = new Policies(source);
        Settings settings2 = adminKitState.settings;
        int policyVersion = settings2.policyInformation.policyVersion;
        // Both calls depend on policyVersion, so the policyInformation mapping at the start of
        // read must stay before them.
        settings2.scan.shareDetectAdwareParameterIfNeeded(settings2.rtsScan, source, policyVersion);
        adminKitState.settings.deviceSettings.applyDefaultsForLegacy(source, policyVersion);
        // The date is set only when a year arrived.
        if (exp_year != 0) {
            // The calendar starts at the current instant in GMT and only year, month and day are
            // set, so the time of day keeps the current clock time. Calendar is lenient here: with
            // dwExpMonth absent, month 0-1 = -1 rolls back to December of the previous year, and a
            // day 31 in a 30-day month rolls into the next month.
            GregorianCalendar gregorianCalendar = new GregorianCalendar(new SimpleTimeZone(0, "GMT"));
            gregorianCalendar.set(Calendar.YEAR, exp_year);
            // The source's months run from 1 to 12, while Calendar months start at 0, so 12
            // becomes 11 (December).
            gregorianCalendar.set(Calendar.MONTH, exp_month - 1);
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, exp_day);
            adminKitState.licenseInfo.expirationDate = gregorianCalendar.getTime();
        }
        // Built the same way as the expiration date, and with the same GMT and time-of-day
        // behaviour.
        if (creation_year != 0) {
            GregorianCalendar gregorianCalendar2 = new GregorianCalendar(new SimpleTimeZone(0, "GMT"));
            gregorianCalendar2.set(Calendar.YEAR, creation_year);
            gregorianCalendar2.set(Calendar.MONTH, creation_month - 1);
            gregorianCalendar2.set(Calendar.DAY_OF_MONTH, creation_day);
            adminKitState.licenseInfo.creationDate = gregorianCalendar2.getTime();
        }
        int affectedPolicyFlags = 0;
        // Only this branch stores the flags in adminKit; the hash branch only returns its value.
        if (namesOnly) {
            affectedPolicyFlags = Settings.getAffectedPolicyFlags(source.getNames());
            adminKitState.affectedPolicyFlags = affectedPolicyFlags;
        } else {
            byte[] b2 = adminKitState.settings.serializeForHash();
            AdminKitCommand adminKitCommand = adminKitState.licenseInfo;
            // Hashes the license bytes from seed 0, then feeds that result in as the seed for the
            // settings bytes, so changing the order would change the value.
            affectedPolicyFlags = BinarySerializer.hash(BinarySerializer.hash(0, adminKitCommand.serializeForHash()), b2);
        }
        // The int is turned into bytes and encoded.
        RestoreDataCommand restoreDataCommand = new RestoreDataCommand(0);
        // The cast requires the component's Base64Processor to be a Base64Codec; otherwise it
        // throws ClassCastException.
        restoreDataCommand.data = ((Base64Codec) encryptor).encode(CommonUtils.intToBytesSafe(affectedPolicyFlags), 2);
        return restoreDataCommand;
    }
}
