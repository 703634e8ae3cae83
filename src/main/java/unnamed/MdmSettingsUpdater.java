package unnamed;

import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.kmsshared.settings.AdministrationSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.VpnSettingsSection;
import com.evvania.libadminkit.settings.firewall.FirewallData;

public class MdmSettingsUpdater implements MdmReportListener {
    private static final String logTag = "MDM::" + MdmSettingsUpdater.class.getSimpleName();

    /**
     * Re-applies stored firewall settings for both scopes. Each read-then-apply pair runs under
     * the same class lock its section uses.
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

        // The VPN, APN and Exchange plugins read their sections, which the sync writes, when they
        // are enabled and again whenever those change.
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
                // The companion has applied the VPN profiles: they are no longer to be removed.
                VpnSettingsSection vpn = settings().getVpnSettings();
                vpn.edit().setPreviousDeviceVpnData(vpn.getDeviceVpnData())
                        .setPreviousContainerVpnData(vpn.getContainerVpnData()).commit();
            } else if ((report.code & 0xf00) == 1024) {
                AdministrationSettingsSection administration = settings().getAdministrationSettings();
                administration.edit().setPreviousApnSettings(administration.getApnSettings()).commit();
            }
        }
    }

    private static Settings settings() {
        return (Settings) KisMainIntents.appComponent.settingsProvider.get();
    }
}
