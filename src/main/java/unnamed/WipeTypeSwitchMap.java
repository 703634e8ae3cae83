/*
 * Table indexed by WipeType ordinal that gives NoWipe, DataWipe and FullWipe the case numbers 1, 2
 * and 3, while other constants keep 0. Each slot sits in its own try, so a constant missing at run
 * time skips only that slot.
 */
package unnamed;

import com.evvania.libadminkit.Settings;

public final class WipeTypeSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType = new int[Settings.SMSGuardSettings.WipeType.values().length];

    static {
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType[Settings.SMSGuardSettings.WipeType.NoWipe.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType[Settings.SMSGuardSettings.WipeType.DataWipe.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$Settings$SMSGuardSettings$WipeType[Settings.SMSGuardSettings.WipeType.FullWipe.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
