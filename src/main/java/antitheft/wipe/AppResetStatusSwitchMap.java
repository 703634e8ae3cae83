/*
 * Builds a lookup table from AppResetStatus ordinals to switch case numbers: Error is 1,
 * NoPermission is 2 and Success is 3. Ordinals not listed stay 0.
 */
package antitheft.wipe;

import com.evvania.endpoint.admin.AppResetStatus;

public abstract class AppResetStatusSwitchMap {

    public static final int[] $SwitchMap$com$kms$endpoint$admin$AppResetStatus;

    static {
        // Sized by values().length so every ordinal is a valid index. Each entry sits in its own
        // try, so a missing constant (NoSuchFieldError) skips only that entry.
        int[] map = new int[AppResetStatus.values().length];
        try {
            map[AppResetStatus.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[AppResetStatus.NoPermission.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[AppResetStatus.Success.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kms$endpoint$admin$AppResetStatus = map;
    }

}
