/*
 * Two int tables indexed by enum ordinal map chosen app control and antivirus event types to the
 * numbers 1 upward; unlisted constants stay 0. Each entry sits in its own try, so a constant
 * missing at run time raises NoSuchFieldError, leaves its slot 0 and does not stop the entries
 * after it.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.endpoint.appfiltering.AppControlEventType;

final class EventTypeSwitchMaps {

    static final int[] $SwitchMap$com$kms$endpoint$appfiltering$AppControlEventType = new int[AppControlEventType.values().length];
    static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType;

    static {

        try {
            $SwitchMap$com$kms$endpoint$appfiltering$AppControlEventType[AppControlEventType.MissingMandatoryAppsFound.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$AppControlEventType[AppControlEventType.MissingMandatoryAppsNotFound.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$AppControlEventType[AppControlEventType.Changed.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        // The antivirus table is created here in the static block, and it must exist before the
        // entries below index into it.
        $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesUpdateFinished.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.BasesExpired.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.Initialized.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.MonitorModeChanged.ordinal()] = 4;
        } catch (NoSuchFieldError e7) {
        }
    }
}
