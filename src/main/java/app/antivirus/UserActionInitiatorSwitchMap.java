/*
 * Maps the ordinals of three UserActionInitiatorType constants to 1, 2 and 3 and leaves every
 * other ordinal at 0. A constant missing at run time raises NoSuchFieldError, which is caught, so
 * its entry stays 0 and the others still fill.
 */
package app.antivirus;

import com.evvania.antivirus.UserActionInitiatorType;

public abstract class UserActionInitiatorSwitchMap {
    public static final int[] $SwitchMap$com$kms$antivirus$UserActionInitiatorType;

    static {
        int length = UserActionInitiatorType.values().length;
        int[] values = new int[length];
        try {
            values[UserActionInitiatorType.RealTimeProtection.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            values[UserActionInitiatorType.IssuesScreen.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            values[UserActionInitiatorType.OnDemandScan.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$kms$antivirus$UserActionInitiatorType = values;
    }
}
