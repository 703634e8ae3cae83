/*
 * Persists firewall configuration for two scopes, device and container, as JSON text in two string
 * settings, and pushes it to a firewall plugin. Reads parse the stored JSON with the scope's own
 * FirewallData reader and fall back to empty data when the text is empty or cannot be parsed.
 * saveFirewallData skips default or unchanged data; otherwise it serialises and stores the data,
 * asks the plugin to apply the derived mode, and records an analytics event. getFirewallData and
 * saveFirewallData both take the FirewallSettings2 class lock, so a read-compare-write sequence
 * cannot interleave with another one.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.firewall.FirewallMode;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.firewall.FirewallExclusionData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirewallSettings2 extends PrefsBase {
    private static final String logTag = "MDMFirewall::" + FirewallSettings2.class.getSimpleName();
    /**
     * Order matters: scopeToIndex maps Device to index 0 and Container to index 1. Both default to
     * null, so a scope that was never written reads as empty data.
     */
    private static final SettingItem<?>[] defaults = {
            SettingItem.stringSetting("DeviceFirewallData", (String) null),
            SettingItem.stringSetting("ContainerFirewallData", (String) null)
    };

    public FirewallSettings2() {
        super(defaults);
    }

    public final FirewallData getFirewallData(SettingsScope settingsScope) {
        // The class lock is re-entrant, so saveFirewallData can call this while already holding
        // it.
        synchronized (FirewallSettings2.class) {
            String jsonData = (String) getValue(scopeToIndex(settingsScope));
            // When StringUtils.isEmpty reports the stored text as empty, parsing is skipped and
            // FirewallData.newEmpty() is returned.
            if (!StringUtils.isEmpty(jsonData)) {
                try {
                    JsonDataTransferObject firewallDto = JsonDataTransferObject.newFromJson(jsonData);
                    // Each scope has its own JSON layout, so the reader must match the one
                    // saveToStorage used for that scope.
                    switch (settingsScope) {
                        case Device:
                            return FirewallData.readDeviceData(firewallDto);
                        case Container:
                            return FirewallData.readContainerData(firewallDto);
                        default:
                            throw new IllegalArgumentException("Unexpected scope for firewall settings " + settingsScope.name());
                    }
                } catch (DataTransferObjectException e) {
                    // A parse failure is logged and swallowed; the method then returns empty data,
                    // as if nothing were stored.
                    KMSLog.logException(logTag, e);
                }
            }
            return FirewallData.newEmpty();
        }
    }

    /**
     * Index of the scope's item in the defaults array.
     */
    private static int scopeToIndex(SettingsScope scope) {
        // Any other scope fails fast with IllegalArgumentException, like the scope switches in
        // getFirewallData and saveToStorage.
        switch (scope) {
            case Device:
                return 0;
            case Container:
                return 1;
            default:
                throw new IllegalArgumentException("Unexpected scope for firewall settings " + scope.name());
        }
    }

    public final boolean saveFirewallData(FirewallData firewallData, SettingsScope settingsScope) {
        synchronized (FirewallSettings2.class) {
            // Default data is never stored. Data equal to the current stored value returns false
            // without touching storage, the plugin or analytics. A true result means a change was
            // applied.
            if (firewallData.isDefault() || getFirewallData(settingsScope).equals(firewallData)) {
                return false;
            }
            applyFirewall(firewallData, settingsScope);
            // Analytics receives the derived mode, so data that is not fixed is reported as
            // Disabled.
            Analytics.SamsungMdm.Firewall.modeChanged(toFirewallMode(firewallData), settingsScope);
            return true;
        }
    }

    /**
     * Package-private and not synchronized itself; saveFirewallData calls it while holding the
     * FirewallSettings2 class lock. Storage is written first, then the plugin is looked up by its
     * class name; when no plugin is returned, the data is only stored.
     */
    void applyFirewall(FirewallData firewallData, SettingsScope settingsScope) {
        saveToStorage(firewallData, settingsScope);
        com.dorrarex.components.mdm.firewall.FirewallPlugin f = (com.dorrarex.components.mdm.firewall.FirewallPlugin) KMSApplication.getInstance().pluginManager.getPlugin("com.dorrarex.components.mdm.firewall.FirewallPlugin");
        if (f != null) {
            FirewallMode firewallMode = toFirewallMode(firewallData);
            // The package whitelist is built only for the white-app-list mode; every other mode
            // passes null. Example: mode 2 with exclusions for packages a and b gives {a, b}.
            HashSet<String> packages = null;
            if (firewallMode == FirewallMode.BlockAllConnectionsNotInWhiteAppList) {
                packages = new HashSet<>();
                Set<FirewallExclusionData> exclusions = firewallData.getFirewallExclusions();
                for (FirewallExclusionData ex : exclusions) {
                    packages.add(ex.getFirewallExclusionPackage());
                }
            }
            f.applyMode(firewallMode, packages, settingsScope);
        }
    }

    private static FirewallMode toFirewallMode(FirewallData firewallData) {
        // Data that is not fixed always maps to Disabled, whatever mode number it holds.
        if (!firewallData.isFixed()) {
            return FirewallMode.Disabled;
        }
        // Only 0, 1 and 2 are accepted; for example, 3 throws IllegalArgumentException.
        int firewallMode = firewallData.getFirewallMode();
        switch (firewallMode) {
            case 0:
                return FirewallMode.Disabled;
            case 1:
                return FirewallMode.BlockIncomingConnections;
            case 2:
                return FirewallMode.BlockAllConnectionsNotInWhiteAppList;
            default:
                throw new IllegalArgumentException("Unsupported firewall mode: " + firewallMode);
        }
    }

    private boolean saveToStorage(FirewallData settingsData, SettingsScope scope) {
        try {
            // The write methods return the DTO to use, so the reassigned result is what gets
            // serialised.
            JsonDataTransferObject dto = JsonDataTransferObject.newEmpty();
            switch (scope) {
                case Device:
                    dto = settingsData.writeToDtoAsDeviceData(dto);
                    break;
                case Container:
                    dto = settingsData.writeToDtoAsContainerData(dto);
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected scope for firewall settings " + scope.name());
            }
            // The JSON string replaces this scope's item and save() persists the section. A
            // DataTransferObjectException raised during serialisation is logged and reported as
            // false.
            setValue(scopeToIndex(scope), (Object) dto.toJson());
            save();
            return true;
        } catch (DataTransferObjectException e) {
            KMSLog.logException(logTag, e);
            return false;
        }
    }
}
