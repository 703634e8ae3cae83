/*
 * Holds two ordinal-to-case tables. The first numbers six AntivirusEventType constants, from
 * ScanStarted as 1 to ScanFinished as 6. The second gives Quick 1 and Folder 2 among
 * AntivirusScanType. Slots for other constants stay 0. Each assignment is guarded, so a constant
 * absent at runtime leaves its slot 0 instead of failing class initialization.
 */
package com.dorrarex.viewmodel;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.scan.AntivirusScanType;

public abstract class ScanTypeSwitchMap {
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
    public static final int[] $SwitchMap$com$kms$antivirus$scan$AntivirusScanType;

    static {
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanStarted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanProgressCalculated.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanProgressChanged.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanObjectCountersChanged.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanStartedForFile.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanFinished.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Sized from AntivirusScanType.values(), so an added constant gets a 0 slot until it is
        // mapped.
        $SwitchMap$com$kms$antivirus$scan$AntivirusScanType = new int[AntivirusScanType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanType[AntivirusScanType.Quick.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanType[AntivirusScanType.Folder.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
