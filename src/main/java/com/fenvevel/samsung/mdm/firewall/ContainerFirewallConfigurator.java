/*
 * Applies the firewall section of the MDM settings inside a Knox container. The constructor takes
 * the firewall from the container manager when containers are supported. applySettings then hands
 * the section's block list and notify flag to the inherited applyRules.
 */
package com.fenvevel.samsung.mdm.firewall;

import java.util.ArrayList;
import mapping.MdmFirewallSection;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.samsung.android.knox.container.KnoxContainerManager;

import kotlin.collections.CollectionsKt;

import app.visibility.KnoxContainers;

public class ContainerFirewallConfigurator extends MdmFirewallSection {
    public ContainerFirewallConfigurator(Context context) {
        super(context);

        // Try to set the firewall.
        if(!KnoxContainers.isContainerSupported(context))
            return;
        KnoxContainerManager containerManager = KnoxContainers.getContainerManager(context);
        if (containerManager == null)
            return;
        // Without container support or a container manager, the constructor returns early and this
        // inherited field is never assigned.
        this.firewall = containerManager.getFirewall();
    }

    @Override
    public final void initialize() {}

    @Override
    public final boolean applySettings(MdmSettings mdmSettings) {
        FirewallSettings settings = (FirewallSettings) mdmSettings.getSection(getSectionType());
        // A settings object without a firewall section reports failure and applies no rules.
        if (settings == null)
            return false;
        // The block list is copied into a new mutable list and cast to the raw ArrayList type that
        // applyRules takes.
        return applyRules((ArrayList) CollectionsKt.toMutableList(settings.blockList), settings.notifyOnBlock);
    }
}
