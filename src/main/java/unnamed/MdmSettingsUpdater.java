package unnamed;

import com.dorrarex.components.mdm.SettingsScope;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.vpn.ContainerVpnData;
import com.evvania.libadminkit.settings.vpn.VpnData;

public class MdmSettingsUpdater implements MdmReportListener {
    private static final String logTag = "MDM::" + MdmSettingsUpdater.class.getSimpleName();

    /**
     * Re-applies stored firewall, VPN, APN and Exchange settings for both scopes. Each
     * read-then-apply pair runs under the same class lock its section uses.
     */
    @Override
    public final void onComplete() {
        {
            // Section 24 is cast to FirewallSettings2. A different type at that id throws
            // ClassCastException here.
            FirewallSettings2 s = Settings2.instance.getSection(24);
            SettingsScope scope = SettingsScope.Device;
            // Same lock as FirewallSettings2 itself, so this read and apply cannot interleave with
            // saveFirewallData.
            synchronized (FirewallSettings2.class) {
                FirewallData firewallData = s.getFirewallData(scope);
                s.applyFirewall(firewallData, scope);
            }
        }

        {
            FirewallSettings2 s = Settings2.instance.getSection(24);
            SettingsScope scope = SettingsScope.Container;
            synchronized (FirewallSettings2.class) {
                FirewallData firewallData = s.getFirewallData(scope);
                s.applyFirewall(firewallData, scope);
            }
        }

        {
            MdmVpnSettings s = Settings2.instance.getSection(25);
            synchronized (MdmVpnSettings.class) {
                VpnData deviceVpn = s.getDeviceVpn();
                s.saveDeviceVpn(deviceVpn);
            }
        }

        {
            MdmVpnSettings s = Settings2.instance.getSection(25);
            synchronized (MdmVpnSettings.class) {
                ContainerVpnData containerVpn = s.getContainerVpn();
                s.saveContainerVpn(containerVpn);
            }
        }

        {
            ApnSettingsManager s = Settings2.instance.getSection(26);
            synchronized (ApnSettingsManager.class) {
                ApnData currentApn = s.getCurrentApn();
                s.storeApn(currentApn);
            }
        }

        Settings2.instance.<ExchangeSettings2>getSection(27).applyExchange(SettingsScope.Device);
        Settings2.instance.<ExchangeSettings2>getSection(27).applyExchange(SettingsScope.Container);
    }

    @Override
    public final void onResult(boolean isSuccess) {
        if (isSuccess) {
            Reports.add(59);
        } else {
            Reports.add(60);
        }
    }

    @Override
    public final void onReport(MdmReport report) {
        // Any bit in 0xf0 marks the report as failed. For example, code 0x210 is skipped, while
        // 0x200 reaches the VPN branch.
        final boolean hasNoError = (report.code & 0xf0) == 0;
        if (hasNoError) {
            // 512 is 0x200 and 1024 is 0x400. Only the 0xf00 nibble is compared.
            if ((report.code & 0xf00) == 512) {
                MdmVpnSettings s = Settings2.instance.getSection(25);
                synchronized (MdmVpnSettings.class) {
                    s.saveDeviceVpn(s.getDeviceVpn());
                }
                MdmVpnSettings s1 = Settings2.instance.getSection(25);
                synchronized (MdmVpnSettings.class) {
                    s1.saveContainerVpn(s1.getContainerVpn());
                }
            } else if ((report.code & 0xf00) == 1024) {
                ApnSettingsManager s = Settings2.instance.getSection(26);
                synchronized (ApnSettingsManager.class) {
                    ApnData apn = s.getCurrentApn();
                    s.storeApn(apn);
                }
            }
        }
    }
}
