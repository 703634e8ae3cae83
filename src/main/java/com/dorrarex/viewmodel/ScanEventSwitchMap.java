/*
 * Maps the ordinals of ScanFinished, BasesUpdateFinished and BasesExpired to case numbers 1 to 3.
 * Other constants keep 0, and a constant missing at runtime is skipped through the
 * NoSuchFieldError catch.
 */
package com.dorrarex.viewmodel;

import com.evvania.antivirus.AntivirusEventType;

public abstract class ScanEventSwitchMap {
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];

    static {
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanFinished.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFinished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesExpired.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
