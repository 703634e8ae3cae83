/*
 * Builds three lookup tables that turn enum ordinals into small case numbers for switch
 * statements: scan types, security center connection states and database status. Each array is
 * sized from values(), so every ordinal has a slot, and unlisted ordinals stay 0, which matches no
 * case. Each assignment catches NoSuchFieldError, so a constant absent from the enum at run time
 * leaves its slot at 0 instead of breaking class initialization.
 */
package antivirus.ui;

import com.dorrarex.viewmodel.DeviceStateInfoViewModel;
import com.evvania.antivirus.AntivirusDatabasesStatus;
import com.evvania.antivirus.scan.AntivirusScanType;

public abstract class SwitchMaps {
    /**
     * Scan types map as Full 1, Folder 2 and Quick 3.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$scan$AntivirusScanType = new int[AntivirusScanType.values().length];
    public static final int[] $SwitchMap$com$kaspersky$viewmodel$DeviceStateInfoViewModel$SecurityCenterConnectionState;
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusDatabasesStatus;

    static {
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanType[AntivirusScanType.Full.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanType[AntivirusScanType.Folder.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanType[AntivirusScanType.Quick.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Connection states map as Connected 1, WaitingForConnection 2 and NotConnected 3.
        $SwitchMap$com$kaspersky$viewmodel$DeviceStateInfoViewModel$SecurityCenterConnectionState = new int[DeviceStateInfoViewModel.SecurityCenterConnectionState.values().length];
        try {
            $SwitchMap$com$kaspersky$viewmodel$DeviceStateInfoViewModel$SecurityCenterConnectionState[DeviceStateInfoViewModel.SecurityCenterConnectionState.Connected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$viewmodel$DeviceStateInfoViewModel$SecurityCenterConnectionState[DeviceStateInfoViewModel.SecurityCenterConnectionState.WaitingForConnection.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$viewmodel$DeviceStateInfoViewModel$SecurityCenterConnectionState[DeviceStateInfoViewModel.SecurityCenterConnectionState.NotConnected.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Database status maps as Actual 1, VeryOld 2, Old 3 and Unknown 4, so VeryOld gets the
        // lower number than Old.
        $SwitchMap$com$kms$antivirus$AntivirusDatabasesStatus = new int[AntivirusDatabasesStatus.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusDatabasesStatus[AntivirusDatabasesStatus.Actual.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusDatabasesStatus[AntivirusDatabasesStatus.VeryOld.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusDatabasesStatus[AntivirusDatabasesStatus.Old.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusDatabasesStatus[AntivirusDatabasesStatus.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
