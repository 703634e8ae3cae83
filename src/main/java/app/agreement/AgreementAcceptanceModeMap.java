/*
 * Builds a lookup table that turns each AgreementAcceptanceMode ordinal into a case number from 1
 * to 3 for switches over the mode; slots for any other constant stay 0.
 */
package app.agreement;

import com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode;

public abstract class AgreementAcceptanceModeMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$AgreementStatus$AgreementAcceptanceMode;

    static {
        int[] modes = new int[AgreementAcceptanceMode.values().length];
        // A constant absent from the runtime enum throws NoSuchFieldError; catching it for each
        // slot lets the other slots still fill.
        try {
            modes[AgreementAcceptanceMode.ForcedAcceptance.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            modes[AgreementAcceptanceMode.UserDecide.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            modes[AgreementAcceptanceMode.DeclinedByAdmin.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$kms$libadminkit$AgreementStatus$AgreementAcceptanceMode = modes;
    }
}
