/*
 * Holds the same ordinal-to-case table as AgreementAcceptanceModeMap, built the same way with
 * fully qualified enum names: ForcedAcceptance maps to 1, UserDecide to 2, DeclinedByAdmin to 3,
 * and unlisted ordinals to 0.
 */
package app.agreement;

public abstract class AgreementAcceptanceSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$AgreementStatus$AgreementAcceptanceMode;

    static {
        int[] modes = new int[com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.values().length];
        try {
            modes[com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.ForcedAcceptance.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            modes[com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.UserDecide.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            modes[com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode.DeclinedByAdmin.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        // The field is assigned only after all three slots are tried, so readers never see a
        // partly filled table.
        $SwitchMap$com$kms$libadminkit$AgreementStatus$AgreementAcceptanceMode = modes;
    }
}
