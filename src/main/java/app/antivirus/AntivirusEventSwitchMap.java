/*
 * Maps AntivirusEventType ordinals to case numbers for UpdateEventListener: started is 1, progress
 * changed 2, finished 3, and every other type is 0, which falls to the default branch. A constant
 * missing at run time is skipped rather than failing.
 */
package app.antivirus;

import com.evvania.antivirus.AntivirusEventType;

public abstract class AntivirusEventSwitchMap {
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];

    static {
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateStarted.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateProgressChanged.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFinished.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
