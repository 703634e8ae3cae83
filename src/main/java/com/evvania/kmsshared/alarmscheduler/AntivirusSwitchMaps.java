/*
 * Builds two tables, sized from values(), that map enum ordinals to small case numbers:
 * BasesUpdated 1 and BasesAlreadyLatest 2; FirstUpdate 1, OnDemand 2 and Scheduled 3. Constants
 * not listed keep the default 0.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateReason;

public abstract class AntivirusSwitchMaps {
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusUpdateReason;

    static {
        // Each store has its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError, leaves its slot at 0, and the remaining entries are still filled.
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdated.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesAlreadyLatest.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // This array is created inside the static block, after the first table is filled.
        $SwitchMap$com$kms$antivirus$AntivirusUpdateReason = new int[AntivirusUpdateReason.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusUpdateReason[AntivirusUpdateReason.FirstUpdate.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusUpdateReason[AntivirusUpdateReason.OnDemand.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusUpdateReason[AntivirusUpdateReason.Scheduled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
