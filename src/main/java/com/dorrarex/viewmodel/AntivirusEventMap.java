/*
 * Holds a table indexed by AntivirusEventType ordinal that gives five bases-update events the case
 * numbers 1 to 5, so a switch can branch on a small number. Every other event type keeps the
 * default 0.
 */
package com.dorrarex.viewmodel;

import com.evvania.antivirus.AntivirusEventType;

// Switch case indices for antivirus events
public abstract class AntivirusEventMap {
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];

    static {
        // Each assignment has its own try so that a constant missing from the enum at run time
        // leaves only its own slot at 0. The NoSuchFieldError is swallowed and the remaining
        // entries are still filled.
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateStarted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateServerSelected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFinished.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesAlreadyLatest.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFailed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
