/*
 * Makes the key available when policy allows it and the real-time monitor is not disabled. Unlike
 * the base isKeyAvailable, no license check is made here.
 */
package com.evvania.settings;

import com.evvania.antivirus.rtp.MonitorMode;

public class AvailabilityChecker$MonitorDetectRiskwareChecker
extends AvailabilityChecker$SettingAvailabilityChecker {
    public AvailabilityChecker$MonitorDetectRiskwareChecker() {
        super(0);
    }

    @Override
    public final boolean isKeyAvailable(String key) {
        return this.isPolicyAllowed(key) && this.settings.getAntivirusSettings().getMonitorMode() != MonitorMode.Disabled;
    }
}
