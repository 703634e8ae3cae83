/*
 * Maps ComplianceWipeType ordinals to switch case numbers, FullWipe to 1 and CorpWipe to 2. Any
 * other constant stays 0.
 */
package antitheft.wipe;

import com.dorrarex.kts.antitheft.ComplianceWipeType;

public abstract class ComplianceWipeTypeSwitchMap {

    public static final int[] $SwitchMap$com$kaspersky$kts$antitheft$ComplianceWipeType;

    static {
        int[] map = new int[ComplianceWipeType.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of failing class initialization.
        try {
            map[ComplianceWipeType.FullWipe.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ComplianceWipeType.CorpWipe.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$kaspersky$kts$antitheft$ComplianceWipeType = map;
    }

}
