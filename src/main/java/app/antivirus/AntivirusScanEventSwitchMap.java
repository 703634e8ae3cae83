/*
 * Builds, once at class initialization, a table from each AntivirusEventType ordinal to a fixed
 * number from 1 to 10, so a constant maps to the same small integer whatever its declaration
 * order. Slots for constants not listed stay 0.
 */
package app.antivirus;

import com.evvania.antivirus.AntivirusEventType;

public abstract class AntivirusScanEventSwitchMap {
    /**
     * Indexed by ordinal(); for example, if ScanFinished had ordinal 3, entry 3 would hold 6.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType;

    static {
        // Sized from values() so every ordinal is a valid index.
        int length = AntivirusEventType.values().length;
        int[] values = new int[length];
        // Each assignment is guarded separately: a NoSuchFieldError for one absent constant leaves
        // its slot at 0 and does not stop the rest.
        try {
            values[AntivirusEventType.ScanStarted.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            values[AntivirusEventType.ScanProgressCalculated.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            values[AntivirusEventType.ScanStartedForFile.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            values[AntivirusEventType.ScanProgressChanged.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            values[AntivirusEventType.ScanObjectCountersChanged.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            values[AntivirusEventType.ScanFinished.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            values[AntivirusEventType.ScanNewObjectAppeared.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            values[AntivirusEventType.FileThreatRemoved.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            values[AntivirusEventType.ThreatSkipped.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            values[AntivirusEventType.BasesUpdated.ordinal()] = 10;
        } catch (NoSuchFieldError unused10) {
        }
        // Assigned only after every slot has been filled.
        $SwitchMap$com$kms$antivirus$AntivirusEventType = values;
    }
}
