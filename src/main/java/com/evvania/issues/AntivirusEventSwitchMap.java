/*
 * Gives each listed AntivirusEventType and AntivirusScanRunningState constant a fixed small
 * number, stored in public static int arrays indexed by the constant's ordinal(). Code that reads
 * array[constant.ordinal()] gets a number that stays the same if the enum's constants are
 * reordered. Both arrays are filled once, when the class is initialized.
 */
package com.evvania.issues;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.scan.AntivirusScanRunningState;

public abstract class AntivirusEventSwitchMap {
    /**
     * Sized by values().length, so every ordinal is a valid index; slots for constants not
     * assigned below keep Java's default 0, a value no entry uses.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
    /**
     * Final with no initializer, so the static block must assign it exactly once; it does so after
     * all the event-type entries are set.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState;

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError for that entry only: its slot stays 0, the later entries are still
        // filled, and class initialization still succeeds. For example, BasesUpdateFailed's slot
        // holds 2 wherever that constant sits in the enum.
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateStarted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFailed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFinished.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdated.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesAlreadyLatest.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesExpired.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.Initialized.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ServiceStateChanged.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.RtpModeChanged.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanExpired.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ModifyAccessRightsGranted.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.SkippedThreatsChanged.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // Sized from AntivirusScanRunningState.values() the same way; Running maps to 1, Finished
        // to 2, and any other state keeps 0.
        $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState = new int[AntivirusScanRunningState.values().length];
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState[AntivirusScanRunningState.Running.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState[AntivirusScanRunningState.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
