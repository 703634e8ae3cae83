/*
 * Builds a table that maps each LicenseSubscriptionState ordinal to a case number from 1 to 5, for
 * switch statements over that enum. Each entry is set in its own try block that ignores
 * NoSuchFieldError, so a constant missing from the enum at run time leaves its slot at 0 instead
 * of failing class initialization. Ordinals of unlisted constants also stay 0.
 */
package unnamed;

import com.evvania.licensing.LicenseSubscriptionState;

public final class SubscriptionStateMapping {
    public static final int[] $SwitchMap$com$kms$licensing$LicenseSubscriptionState = new int[LicenseSubscriptionState.values().length];

    static {
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.NotDefined.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.HardCancelled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.SoftCancelled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Paused.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
