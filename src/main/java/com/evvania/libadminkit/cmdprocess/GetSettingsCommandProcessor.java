/*
 * Gathers the stored settings and license of the client reached through the session and packs them
 * into nested ParamParams and ElementList nodes. process wraps what buildSettingsPayload returns
 * in a CommandContext. buildSettingsPayload adds ready values with addField and flattens settings
 * objects with addObjectFields. addObjectFields and toSerializable call each other to walk
 * reflected fields of any depth, and buildRestrictions recurses through nested restriction sets.
 * The hash is computed last, after every param is in place.
 */
package com.evvania.libadminkit.cmdprocess;

import app.util5.CommonUtils;
import codec.Base64Codec;
import codec.Base64Processor;
import app.commands.ElementList;
import app.commands.ParamCommand;
import app.commands.ParamEntry;
import app.commands.ParamParams;
import app.commands.SessionBeginRequest;
import app.commands.ValueWrapper;
import base.ConditionBase;
import app.tls.ConnectionHolder;
import app.command.CommandContext;
import dto.EnumCache;
import app.featureflags.FeatureFlagChecker;
import app.license2.DtoFieldMapper;
import app.reflect.FieldParameter;
import app.util2.SharedState;
import storage.SettingsStorage;

import com.dorrarex.components.dto.reflection.Parameters$Type;
import com.fenvevel.featureflags.FeatureFlags;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.settings.appconfig.AppConfigEntry;
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Builds the settings response: one ParamCommand with settings, license fields and a Base64 hash
 * over license and settings data. featureFlags and hashProvider must be assigned before
 * process runs.
 */
public final class GetSettingsCommandProcessor extends ConditionBase {
    /**
     * Read only to decide whether the AppConfigList entry is added.
     */
    public FeatureFlagChecker featureFlags;
    /**
     * Cast to Base64Codec when the hash is encoded, so the assigned object must be of that type or
     * the payload build fails with a ClassCastException.
     */
    public Base64Processor hashProvider;

    public GetSettingsCommandProcessor(Object cmd, int ctx) {
        super(cmd, ctx);
    }

    /**
     * Stores the value as given with no conversion, so callers pass values that are already
     * serializable, for example enums already turned into values by EnumCache.toValue.
     */
    public static void addField(ParamParams params, String key, Object val) {
        params.addNode(ParamEntry.of(val, key));
    }

    /**
     * Uses each reflected field's parameter annotation value as the key and converts the field
     * value through toSerializable. Fields whose value is null are left out entirely, so the
     * receiver sees no key rather than a null.
     */
    public static void addObjectFields(ParamParams params, Object obj) {
        LinkedList fields = (LinkedList) DtoFieldMapper.getFields(obj.getClass());
        Iterator it = fields.iterator();
        while (it.hasNext()) {
            FieldParameter fp = (FieldParameter) it.next();
            String key = fp.parameter.value();
            Object val = fp.getValue(obj);
            if (val != null) {
                params.addNode(ParamEntry.of(toSerializable(val), key));
            }
        }
    }

    /**
     * Each entry becomes one ParamParams holding its key, its type value and one value node whose
     * key depends on the type. MultiSelect values must be String arrays and become an ElementList
     * of strings. Bundle and BundleArray values must be Sets of entries and are converted by
     * recursing into this method. A type matched by no case gets only the key and type nodes.
     */
    public static ElementList buildRestrictions(Set restrictions) {
        ElementList list = new ElementList();
        Iterator<AppConfigRestrictionEntry> it = restrictions.iterator();
        while (it.hasNext()) {
            AppConfigRestrictionEntry entry = it.next();
            ParamParams paramParams = new ParamParams();
            paramParams.addNode(ParamEntry.of(entry.getKey(), "AppConfigRestrictionKey"));
            paramParams.addNode(ParamEntry.of(entry.getType().getValue(), "AppConfigRestrictionType"));
            switch (entry.getType()) {
                case BoolType:
                    paramParams.addNode(ParamEntry.of(entry.getValue(), "AppConfigRestrictionBoolValue"));
                    break;
                case ChoiceType:
                    paramParams.addNode(ParamEntry.of(entry.getValue(), "AppConfigRestrictionChoiseValue"));
                    break;
                case IntegerType:
                    paramParams.addNode(ParamEntry.of(entry.getValue(), "AppConfigRestrictionIntValue"));
                    break;
                case StringType:
                    paramParams.addNode(ParamEntry.of(entry.getValue(), "AppConfigRestrictionStringValue"));
                    break;
                case MultiSelectType:
                    ElementList elemList = new ElementList();
                    String[] vals = (String[]) entry.getValue();
                    int len = vals.length;
                    int i = 0;
                    while (i < len) {
                        String itm = vals[i];
                        elemList.add(ValueWrapper.of(itm));
                        i++;
                    }
                    paramParams.addNode(ParamEntry.of(elemList, "AppConfigRestrictionMultiSelectValue"));
                    break;
                case BundleType:
                    paramParams.addNode(ParamEntry.of(buildRestrictions((Set) entry.getValue()), "AppConfigRestrictionBundleValue"));
                    break;
                case BundleArrayType:
                    paramParams.addNode(ParamEntry.of(buildRestrictions((Set) entry.getValue()), "AppConfigRestrictionBundleArrayValue"));
                    break;
            }
            list.add(ValueWrapper.of(paramParams));
        }
        return list;
    }

    /**
     * Objects become a nested ParamParams through addObjectFields, and the five simple types pass
     * through unchanged. Collections become an ElementList built recursively, and enums become
     * their EnumCache value. Any other type throws. A null argument fails at getClass, which is
     * why both callers filter nulls before calling.
     */
    public static Object toSerializable(Object val) {
        Parameters$Type type = FieldParameter.typeOf(val.getClass());
        switch (type) {
            case Object:
                ParamParams rp = new ParamParams();
                addObjectFields(rp, val);
                return rp;
            case Boolean:
            case Integer:
            case Double:
            case String:
            case Long:
                return val;
            case Collection:
                Collection<Object> list = (Collection) val;
                ElementList elems = new ElementList();
                Iterator<Object> it = list.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    // Null items are dropped, so the output list can be shorter than the
                    // collection; for example, [a, null, b] yields two elements.
                    if (item != null) {
                        elems.add(ValueWrapper.of(toSerializable(item)));
                    }
                }
                return elems;
            case Enum:
                return EnumCache.toValue((Enum) val);
            default:
                throw new RuntimeException("Unsupported type: " + type);
        }
    }

    @Override
    public final CommandContext process() throws CommandProcessException {
        // The built ParamCommand becomes the context's data; an IOException is rethrown as
        // CommandProcessException with the original as its cause.
        CommandContext next = new CommandContext(2, false);
        next.type = 1;
        try {
            if (false) {
                throw (IOException) null;
            }
            next.data = buildSettingsPayload();
            return next;
        } catch (IOException e) {
            throw new CommandProcessException("Failed to read settings", e);
        }
    }

    public final ParamCommand buildSettingsPayload() {
        ParamParams bp;
        ParamCommand answer = new ParamCommand();
        ParamParams params = (ParamParams) answer.params;
        addField(params, "dwPlatform", 3);
        // The session must be a SessionBeginRequest whose client's first element is a
        // ConnectionHolder; every later settings and license read goes through that holder's
        // settingsStorage.
        SessionBeginRequest kmsCommand = (SessionBeginRequest) this.session;
        SharedState state = kmsCommand.client;
        // This Settings instance is also the one serialized for the hash at the end, while later
        // sections call getSettings again.
        Settings sb = ((ConnectionHolder) state.first).settingsStorage.getSettings();
        addField(params, "dwPrivacyAllowed", sb.components.privacyAllowed);
        addField(params, "DeviceAllowViewReports", sb.components.reportsAllowed);
        addObjectFields(params, sb.rtsScan);
        addObjectFields(params, sb.scan);
        addObjectFields(params, sb.update);
        addObjectFields(params, sb.smsGuard);
        addField(params, "dwFirewallMode", sb.firewall.level);
        addField(params, "dwFirewallNotifications", sb.firewall.notifications);
        addField(params, "dwEncryptionDelay", sb.encryption.delay);
        Object clientFirst = kmsCommand.client.first;
        ConnectionHolder connectionHolder = (ConnectionHolder) clientFirst;
        SettingsStorage storage = connectionHolder.settingsStorage;
        Settings sb2 = storage.getSettings();
        // The app control mode is converted to its EnumCache value because addField does no
        // conversion itself.
        addField(params, "dwAppControlMode", EnumCache.toValue(sb2.appControl.mode));
        AppControlData appControlData = sb2.appControl;
        Set<AppControlEntry> appList = appControlData.appList;
        Set categories = appControlData.categoriesList;
        ElementList eList = new ElementList();
        // Each app entry becomes a ParamParams of name, package, URL, type id and version, wrapped
        // into the shared AppControlList.
        for (AppControlEntry ae : appList) {
            ParamParams bParams = new ParamParams();
            String name = ae.name;
            bParams.addNode(ParamEntry.of(name, "AppControlItemName"));
            String packageName = ae.packageName;
            bParams.addNode(ParamEntry.of(packageName, "AppControlItemPackage"));
            String url = ae.url;
            bParams.addNode(ParamEntry.of(url, "AppControlItemURL"));
            Object id = ae.type.getId();
            bParams.addNode(ParamEntry.of(id, "AppControlItemType"));
            String version = ae.version;
            // A missing version is sent as an empty string so every app entry carries a version
            // node; name, package and URL are passed as they are.
            if (version == null) {
                version = "";
            }
            bParams.addNode(ParamEntry.of(version, "AppControlItemVersion"));
            eList.add(ValueWrapper.of(bParams));
        }
        // Category entries are appended to the same eList after the apps, so AppControlList holds
        // all app entries first and then all category entries. bp is set to params on every pass
        // and again when the loop exits, so after the loop bp is the same top-level ParamParams
        // that everything else is added to.
        Iterator categoriesIter = categories.iterator();
        while (true) {
            bp = params;
            if (!categoriesIter.hasNext()) {
                break;
            }
            params = bp;
            AppControlCategoryEntry ce = (AppControlCategoryEntry) categoriesIter.next();
            ParamParams bParams2 = new ParamParams();
            addObjectFields(bParams2, ce);
            eList.add(ValueWrapper.of(bParams2));
        }
        bp.addNode(ParamEntry.of(eList, "AppControlList"));
        addField(bp, "dwAppControlDoNotBlockForbiddenApps", sb2.appControl.reportOnlyForBlackList);
        addField(bp, "dwAppControlDeleteBlockedApps", sb2.appControl.deleteBlockedApps);
        addField(bp, "dwAppControlBlockSystemApps", sb2.appControl.blockSystemAppsInWhiteMode);
        Settings.WebFilterSettings webFilterSettings = connectionHolder.settingsStorage.getSettings().webFilterSettings;
        // Mode, fashion, agreement state and each category are enum values and go out as their
        // EnumCache values. The URL lists are sent as plain strings.
        addField(bp, "WebFilterMode", EnumCache.toValue(webFilterSettings.mode));
        addField(bp, "WebFilterFashion", EnumCache.toValue(webFilterSettings.fashion));
        addField(bp, "WebFilterAgreementState", EnumCache.toValue(webFilterSettings.agreementAcceptanceMode));
        Iterator categoriesIter2 = webFilterSettings.categories.iterator();
        ElementList categoriesElements = new ElementList();
        while (categoriesIter2.hasNext()) {
            categoriesElements.add(ValueWrapper.of(EnumCache.toValue((Enum) categoriesIter2.next())));
        }
        addField(bp, "WebFilterCategories", categoriesElements);
        Iterator whiteListUrlsIter = webFilterSettings.whiteListUrls.iterator();
        ElementList whiteListUrlsElements = new ElementList();
        while (whiteListUrlsIter.hasNext()) {
            whiteListUrlsElements.add(ValueWrapper.of((String) whiteListUrlsIter.next()));
        }
        addField(bp, "WebFilterWhiteListUrls", whiteListUrlsElements);
        Iterator blackListUrlsIter = webFilterSettings.blackListUrls.iterator();
        ElementList blackListUrlsElements = new ElementList();
        while (blackListUrlsIter.hasNext()) {
            blackListUrlsElements.add(ValueWrapper.of((String) blackListUrlsIter.next()));
        }
        addField(bp, "WebFilterBlackListUrls", blackListUrlsElements);
        AdminKitCommand lic = connectionHolder.settingsStorage.getLicense();
        // Insert dashes into a serial number of at least 12 characters
        StringBuilder serialBuilder = new StringBuilder(lic.serialNumber);
        // For the 12-character serial ABCDEFGHIJKL, the first insert gives ABCD-EFGHIJKL and the
        // second, at index 11 of that longer string, gives ABCD-EFGHIJ-KL. Shorter serials are
        // sent unchanged.
        if (serialBuilder.length() >= 12) {
            serialBuilder.insert(4, '-');
            serialBuilder.insert(11, '-');
        }
        String str = serialBuilder.toString();
        addField(bp, "LicenseSerialNumber", str);
        // The ordinal depends on the declaration order of the key type enum, so reordering its
        // constants changes the number sent.
        Object obj5 = Integer.valueOf(lic.keyType.ordinal());
        addField(bp, "dwLicenseKeyType", obj5);
        Object obj6 = lic.lifeSpan;
        addField(bp, "dwLicenseLifeSpan", obj6);
        Object obj7 = lic.licenseCount;
        addField(bp, "dwLicenseCount", obj7);
        Object obj8 = lic.productName;
        addField(bp, "LicenseProductName", obj8);
        Object obj9 = lic.appId;
        addField(bp, "dwLicenseAppId", obj9);
        Object obj10 = lic.productId;
        addField(bp, "dwLicenseProductId", obj10);
        Object obj11 = lic.activationCode;
        addField(bp, "ActivationCode", obj11);
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR in the default time zone.
        // MONTH counts from zero, hence the +1; for example, a March date reads 2 and is sent as
        // 3.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lic.creationDate);
        addField(bp, "dwCreationDay", Integer.valueOf(calendar.get(5)));
        addField(bp, "dwCreationMonth", Integer.valueOf(calendar.get(2) + 1));
        addField(bp, "dwCreationYear", Integer.valueOf(calendar.get(1)));
        calendar.setTime(lic.expirationDate);
        addField(bp, "dwExpDay", Integer.valueOf(calendar.get(5)));
        addField(bp, "dwExpMonth", Integer.valueOf(calendar.get(2) + 1));
        addField(bp, "dwExpYear", Integer.valueOf(calendar.get(1)));
        // Each settings section is flattened into the same top-level params through reflection,
        // with keys taken from field annotations. Sections with null field values contribute
        // nothing for those fields.
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().issueSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().touchDownSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().deviceSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().googleChromePolicySettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().androidForWorkSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().upgradeSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().securityCenterDeviceDisplaySettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().policyInformation);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().scepSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().rootCertificatesSetting);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().gmailPolicySettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().singleAppModeSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().permissionsManagementSettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().fileDeliverySettings);
        addObjectFields(bp, ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings().kesDownloaderSettings);
        // When the flag is off, the AppConfigList key is absent from the payload rather than sent
        // empty.
        if (this.featureFlags.isEnabled(FeatureFlags.FEATURE_6335969_APP_CONFIG)) {
            Settings sb18 = ((ConnectionHolder) kmsCommand.client.first).settingsStorage.getSettings();
            ElementList appList2 = new ElementList();
            Iterator appIterator = sb18.appConfig.getAppList().iterator();
            while (appIterator.hasNext()) {
                AppConfigEntry appConfigEntry = (AppConfigEntry) appIterator.next();
                ParamParams appParams = new ParamParams();
                String packageName2 = appConfigEntry.getPackageName();
                appParams.addNode(ParamEntry.of(packageName2, "AppConfigPackage"));
                String version2 = appConfigEntry.getVersion();
                appParams.addNode(ParamEntry.of(version2, "AppConfigVersion"));
                Set restrictionSet = appConfigEntry.getRestrictions();
                // The restriction set is converted recursively, so bundle restrictions become
                // nested lists inside this app's entry.
                appParams.addNode(ParamEntry.of(buildRestrictions(restrictionSet), "AppConfigRestrictionList"));
                appList2.add(ValueWrapper.of(appParams));
            }
            addField(bp, "AppConfigList", appList2);
        }
        // Hash over the license and settings data, Base64-encoded
        byte[] settingsHash = sb.serializeForHash();
        byte[] merged = CommonUtils.intToBytesSafe(BinarySerializer.update(BinarySerializer.update(0,
                connectionHolder.settingsStorage.getLicense().serializeForHash()), settingsHash));
        answer.hash = ((Base64Codec) hashProvider).encode(merged, 2);
        return answer;
    }
}
