/*
 * Maps enum ordinals to 1-based case numbers. Subscription states map as HardCancelled 1,
 * SoftCancelled 2, Paused 3, Active 4 and NotDefined 5; scan states map as Running 1 and Finished
 * 2. Each array is sized from values() at class load, so any unlisted constant keeps 0.
 */
package antivirus.notification;

import com.evvania.antivirus.scan.AntivirusScanRunningState;
import com.evvania.licensing.LicenseSubscriptionState;

// Switch case indices for subscription and scan states.
public abstract class StateSwitchMaps {
    public static final int[] $SwitchMap$com$kms$licensing$LicenseSubscriptionState = new int[LicenseSubscriptionState.values().length];
    public static final int[] $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState;

    static {
        // Each lookup sits in its own try, so a constant missing from the runtime enum throws
        // NoSuchFieldError for that entry only; the other entries are still filled and the class
        // still loads.
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.HardCancelled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.SoftCancelled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Paused.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Active.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.NotDefined.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // The scan array is created here inside the static block, after the subscription entries
        // are set.
        $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState = new int[AntivirusScanRunningState.values().length];
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState[AntivirusScanRunningState.Running.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$antivirus$scan$AntivirusScanRunningState[AntivirusScanRunningState.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
