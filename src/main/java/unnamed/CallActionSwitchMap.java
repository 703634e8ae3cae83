/*
 * Maps each CallBlockerActivity.Action ordinal to a switch case number: OK is 1, CALL is 2, any
 * other constant stays 0. Catching NoSuchFieldError lets the class load even if a constant is
 * missing at runtime.
 */
package unnamed;

import com.evvania.call.CallBlockerActivity;

public final class CallActionSwitchMap {
    public static final int[] $SwitchMap$com$kms$call$CallBlockerActivity$Action = new int[CallBlockerActivity.Action.values().length];

    static {
        try {
            $SwitchMap$com$kms$call$CallBlockerActivity$Action[CallBlockerActivity.Action.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$call$CallBlockerActivity$Action[CallBlockerActivity.Action.CALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
