/*
 * Applies the device-wide firewall section through the Knox device manager and, where containers
 * exist, forwards the same settings to a ContainerFirewallConfigurator. The constructor fetches
 * the device firewall and then calls initialize to create the container configurator.
 * applySettings applies the allow list with the enabled flag and combines that result with the
 * container result.
 */
package com.fenvevel.samsung.mdm.firewall;

import java.util.ArrayList;
import mapping.MdmFirewallSection;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.samsung.android.knox.EnterpriseDeviceManager;

import kotlin.collections.CollectionsKt;

import app.visibility.KnoxContainers;

public class DeviceFirewallConfigurator extends MdmFirewallSection {

    /**
     * Stays null unless initialize found container support and a container manager; applySettings
     * skips it while null.
     */
    public ContainerFirewallConfigurator configurator;

    public DeviceFirewallConfigurator(Context context) {
        super(context);

        // Try to set the firewall.
        EnterpriseDeviceManager manager = EnterpriseDeviceManager.getInstance(context);
        if(manager != null)
            this.firewall = manager.getFirewall();
        initialize();
    }

    @Override
    public final boolean applySettings(MdmSettings mdmSettings) {
        FirewallSettings settings = (FirewallSettings) mdmSettings.getSection(getSectionType());
        if(settings == null)
            return false;
        boolean ok = applyRules((ArrayList) CollectionsKt.toMutableList(settings.allowList), settings.enabled);
        if(configurator != null)
            ok &= configurator.applySettings(mdmSettings);
        return ok;
    }

    @Override
    public final void initialize() {
        if(KnoxContainers.isContainerSupported(context)) {
            if (KnoxContainers.getContainerManager(context) != null) {
                // This check keeps a repeated initialize call from replacing an existing
                // configurator.
                if (configurator == null)
                    configurator = new ContainerFirewallConfigurator(context);
            }
        }
    }
}
