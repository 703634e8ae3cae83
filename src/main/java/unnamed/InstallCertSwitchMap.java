/*
 * Table indexed by AsyncState ordinal that gives InstallingCert case 1; every other state stays 0,
 * and a missing constant is skipped.
 */
package unnamed;

import com.evvania.libadminkit.flow.AsyncState;

public final class InstallCertSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$flow$AsyncState = new int[AsyncState.values().length];

    static {
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.InstallingCert.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
