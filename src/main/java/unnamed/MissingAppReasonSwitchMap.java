/*
 * Table indexed by missing-app reason ordinal that gives VersionMismatch case 1 and NotInstalled
 * case 2; other reasons stay 0, and a reason absent at run time is skipped through the caught
 * NoSuchFieldError.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.MissingApp;

public final class MissingAppReasonSwitchMap {
    public static final int[] $SwitchMap$com$kms$endpoint$appfiltering$MissingApp$Reason = new int[MissingApp.Reason.values().length];

    static {
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$MissingApp$Reason[MissingApp.Reason.VersionMismatch.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$MissingApp$Reason[MissingApp.Reason.NotInstalled.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
