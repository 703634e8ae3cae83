/*
 * Met whenever the monitor mode held in storage is anything other than MonitorMode.Disabled.
 * AntivirusSettingsFragment combines it with the platform setting to enable the cloud check
 * checkbox.
 */
package unnamed;

import com.evvania.antivirus.MonitorMode;

final class MonitorEnabledCondition implements Condition {
    private AntivirusSettingsFragment fragment;

    MonitorEnabledCondition(AntivirusSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isMet() {
        boolean monitorIsEnabled;
        if (AppContext.getStorage().getMonitorMode() != MonitorMode.Disabled) {
            monitorIsEnabled = true;
        } else {
            monitorIsEnabled = false;
        }
        return monitorIsEnabled;
    }
}
