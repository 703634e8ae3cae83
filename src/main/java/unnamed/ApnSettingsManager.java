/*
 * Keeps the current and previous APN configuration as JSON strings in two settings slots, and
 * pushes matching APN profiles to an MDM plugin when the current one is stored. updateApn and
 * resetToFixed both write through storeApn. storeApn first moves a fixed current value into the
 * previous slot, then serializes the new value and hands profile lists to the plugin. The public
 * entry points lock on the class object, so every instance shares one lock.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.settings.apn.ApnData;

import java.util.ArrayList;

public class ApnSettingsManager extends PrefsBase {

    private static final String TAG = "MDMApn::" + ApnSettingsManager.class.getSimpleName();

    /**
     * Slot 0 holds the current APN and slot 1 the previous one, both null until first written.
     */
    private static final SettingItem<?>[] DEFAULTS = new SettingItem<?>[]{
            SettingItem.stringSetting("CurrentApnData", null), // 0
            SettingItem.stringSetting("PreviousApnData", null), // 1
    };

    public ApnSettingsManager() {
        super(DEFAULTS);
    }

    /**
     * Returns true only when the data is not a default and is not equal to the stored current
     * value. In that case it stores the data and reports profiles to analytics: a list for fixed
     * data, null otherwise.
     */
    public final boolean updateApn(ApnData apnData) {
        synchronized (ApnSettingsManager.class) {
            boolean modified = !apnData.isDefault();
            if (modified) {
                // Default data returns false without this comparison, so it is never stored
                // through this method.
                modified = !getCurrentApn().equals(apnData);
            }
            if (modified) {
                storeApn(apnData);
                ArrayList profiles = apnData.isFixed() ? buildProfiles(apnData) : null;
                Analytics.SamsungMdm.Apn.profilesChanged(profiles);
            }
            return modified;
        }
    }

    public final void resetToFixed() {
        synchronized (ApnSettingsManager.class) {
            ApnData defaultApn = ApnData.newEmpty();
            defaultApn.setFixed(true);
            storeApn(defaultApn);
        }
    }

    public final ApnData getCurrentApn() {
        synchronized (ApnSettingsManager.class) {
            return readApn(0);
        }
    }

    private ApnData getPreviousApn() {
        synchronized (ApnSettingsManager.class) {
            return readApn(1);
        }
    }

    /**
     * Not locked itself; updateApn and resetToFixed call it while holding the class lock, and the
     * nested lock in getCurrentApn is reentrant.
     */
    public void storeApn(ApnData apnData) {
        // Only a fixed current value is copied to slot 1; a non-fixed one is overwritten without
        // becoming the previous value.
        if (getCurrentApn().isFixed()) {
            ApnData currentApn = readApn(0);
            writeApn(1, currentApn);
        }
        writeApn(0, apnData);

        KMSApplication kmsApp = KMSApplication.getInstance();
        ApnPlugin plugin = (ApnPlugin) kmsApp.pluginManager.getPlugin("com.dorrarex.components.mdm.apn.ApnPlugin");
        if (plugin != null) {
            ArrayList profiles = null;
            ArrayList previousProfile = null;
            // For non-fixed data both lists stay null. For fixed data, the previous list is built
            // from slot 1 as it stands after the copy above.
            if (apnData.isFixed()) {
                profiles = buildProfiles(apnData);
            }
            if (apnData.isFixed()) {
                ApnData previousApn = getPreviousApn();
                previousProfile = buildProfiles(previousApn);
            }

            plugin.setProfiles(profiles, previousProfile);
        }
    }

    private ApnData readApn(int index) {
        String json = (String) getValue(index);
        // An empty stored value, or JSON that fails to deserialize (which is logged), falls
        // through to a new empty ApnData instead of null.
        if (!StringUtils.isEmpty(json)) {
            try {
                JsonDataTransferObject newFromJson = JsonDataTransferObject.newFromJson(json);
                return (ApnData) ApnData.getReader().deserialize(newFromJson);
            } catch (DataTransferObjectException e) {
                KLLog.logException(TAG, e);
            }
        }
        return ApnData.newEmpty();
    }

    private void writeApn(int index, ApnData apnData) {
        try {
            JsonDataTransferObject dto = JsonDataTransferObject.newEmpty();
            // If serialization throws, setValue and save are both skipped and the slot keeps its
            // old value.
            setValue(index, apnData.writeToDto(dto).toJson());
            save();
        } catch (DataTransferObjectException e) {
            KLLog.logException(TAG, e);
        }
    }

    private static ArrayList buildProfiles(ApnData apnData) {
        ArrayList profiles = new ArrayList();
        // Yields an empty list for default data or data that canBeApplied rejects, otherwise
        // exactly one profile.
        if (!apnData.isDefault()) {
            if (apnData.canBeApplied()) {
                ApnProfile.Builder builder = new ApnProfile.Builder(apnData.getAccessPointName());
                String userName = apnData.getUserName();
                builder.sectionUser.userName = userName;
                builder.sectionUser.userPassword = apnData.getUserPassword();
                ApnAuthType auth = apnData.getAuthType();
                builder.sectionGeneral.authType = auth;
                String apnName = apnData.getAccessPointName();
                builder.sectionGeneral.visualName = apnName;
                String server = apnData.getServer();
                builder.sectionGeneral.server = server;
                String convert = apnData.getAccessPointType().convert();
                builder.sectionGeneral.accessPointType = convert;
                String host = apnData.getProxy();
                builder.sectionProxy.proxyHost = host;
                int port = apnData.getPort();
                builder.sectionProxy.proxyPort = port;
                String port1 = apnData.getMmsPort();
                builder.sectionMms.mmsPort = port1;
                host = apnData.getMmsProxy();
                builder.sectionMms.mmsProxy = host;
                String mmsServer = apnData.getMmsServer();
                builder.sectionMms.mmsServer = mmsServer;
                String mcc = apnData.getMcc();
                builder.sectionCode.mobileCountryCode = mcc;
                String mnc = apnData.getMnc();
                builder.sectionCode.mobileNetworkCode = mnc;
                profiles.add(new ApnProfile(builder));
            }
        }
        return profiles;
    }
}
