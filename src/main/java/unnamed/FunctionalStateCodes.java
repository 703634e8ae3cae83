package unnamed;

import com.evvania.licensing.LicenseFunctionalState;

/**
 * Columns of the licence action table: 0 for a fully functional licence, 1 for a limited or
 * non-functional one.
 */
public final class FunctionalStateCodes {
    public static final int FUNCTIONAL = 0;
    public static final int RESTRICTED = 1;

    private FunctionalStateCodes() {
    }

    public static int toIndex(LicenseFunctionalState functionalState) {
        return functionalState == LicenseFunctionalState.Functional ? FUNCTIONAL : RESTRICTED;
    }
}
