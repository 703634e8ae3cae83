/*
 * Holds lookup tables for switching on three enums. Each array is indexed by a constant's ordinal
 * and yields the case number that a switch on that enum uses.
 */
package com.evvania.antivirus.uninstallers;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.AntivirusModes;

public abstract class ModeSwitchMaps {
    /**
     * Ordinals not set below stay 0, which matches no case, so those constants take the default
     * branch.
     */
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode;
    public static final int[] $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode;
    public static final int[] $SwitchMap$com$kms$antivirus$UserActionInitiatorType;

    static {
        // Sized by values().length, so every ordinal stays inside the array even after constants
        // are added.
        int[] iArr = new int[AntivirusModes.MonitorCleanMode.values().length];
        iArr[AntivirusModes.MonitorCleanMode.Skip.ordinal()] = 1;
        iArr[AntivirusModes.MonitorCleanMode.Delete.ordinal()] = 2;
        iArr[AntivirusModes.MonitorCleanMode.Quarantine.ordinal()] = 3;
        $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$MonitorCleanMode = iArr;
        // Example: a switch on CleanMode.AskUser reads iArr2 at AskUser's ordinal, gets 2 and
        // takes the second case.
        int[] iArr2 = new int[AntivirusModes.CleanMode.values().length];
        iArr2[AntivirusModes.CleanMode.Skip.ordinal()] = 1;
        iArr2[AntivirusModes.CleanMode.AskUser.ordinal()] = 2;
        iArr2[AntivirusModes.CleanMode.Delete.ordinal()] = 3;
        iArr2[AntivirusModes.CleanMode.Quarantine.ordinal()] = 4;
        $SwitchMap$com$kms$kmsshared$settings$AntivirusModes$CleanMode = iArr2;
        int[] iArr3 = new int[UserActionInitiatorType.values().length];
        iArr3[UserActionInitiatorType.OnDemandScan.ordinal()] = 1;
        iArr3[UserActionInitiatorType.RealTimeProtection.ordinal()] = 2;
        $SwitchMap$com$kms$antivirus$UserActionInitiatorType = iArr3;
    }
}
