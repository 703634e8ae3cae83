/*
 * Maps the SN, IMEI and UDID constants of z0_2, indexed by ordinal, to the switch case numbers 1,
 * 2 and 3; every other ordinal stays 0.
 */
package app.logging;

import com.huawei.hms.hatool.z0_2;

public abstract class IdTypeMapping {
    public static final int[] $SwitchMap$com$huawei$hms$hatool$z0_2 = new int[z0_2.values().length];

    // Constants missing from the enum at runtime are skipped.
    static {
        try {
            $SwitchMap$com$huawei$hms$hatool$z0_2[z0_2.SN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$huawei$hms$hatool$z0_2[z0_2.IMEI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$huawei$hms$hatool$z0_2[z0_2.UDID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
