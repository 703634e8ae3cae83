/*
 * Makes cloud-check settings available only when three things hold: the network-service state
 * computed from settings, license and feature state is enabled, the real-time monitor is not
 * disabled, and the base policy and license checks pass. The base checks run only when the first
 * two conditions are true.
 */
package com.evvania.settings;

import com.evvania.antivirus.rtp.MonitorMode;
import alvebex.KsnController;

public class AvailabilityChecker$CloudCheckAvailabilityChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$CloudCheckAvailabilityChecker() {
        super(0);
    }

    @Override
    public final boolean isKeyAvailable(String key) {
        boolean available = KsnController.computeKsnEnabled(this.settings, this.licenseState, this.featureState) && this.settings.getAntivirusSettings().getMonitorMode() != MonitorMode.Disabled;
        return available && super.isKeyAvailable(key);
    }
}
