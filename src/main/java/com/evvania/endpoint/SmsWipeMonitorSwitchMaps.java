/*
 * Maps SMS guard wipe types and real-time monitor modes to fixed case numbers for switch
 * statements, indexed by ordinal. NoWipe, DataWipe and FullWipe become 1 to 3, and Disabled,
 * Recommended and Extended become 1 to 3.
 */
package com.evvania.endpoint;

import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.libadminkit.Settings;

public abstract class SmsWipeMonitorSwitchMaps
{
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType = new int[Settings.SMSGuardSettings.WipeType.values().length];
    public static final int[] $SwitchMap$com$kms$antivirus$rtp$MonitorMode;

    static
    {
        // A constant missing at run time throws NoSuchFieldError, which is caught so that entry
        // stays 0 and class loading goes on.
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType[Settings.SMSGuardSettings.WipeType.NoWipe.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType[Settings.SMSGuardSettings.WipeType.DataWipe.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType[Settings.SMSGuardSettings.WipeType.FullWipe.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Created after the wipe table is filled and before its own entries are stored.
        $SwitchMap$com$kms$antivirus$rtp$MonitorMode = new int[MonitorMode.values().length];
        try {
            $SwitchMap$com$kms$antivirus$rtp$MonitorMode[MonitorMode.Disabled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$rtp$MonitorMode[MonitorMode.Recommended.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$rtp$MonitorMode[MonitorMode.Extended.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
