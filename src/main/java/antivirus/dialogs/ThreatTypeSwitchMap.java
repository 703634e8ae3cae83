/*
 * Maps ThreatType ordinals to case numbers: Adware 1 and Riskware 2, with every other ordinal left
 * at 0. A missing constant is skipped instead of failing class setup.
 */
package antivirus.dialogs;

import com.norsavia.antivirus.ThreatType;

public abstract class ThreatTypeSwitchMap {
    public static final int[] $SwitchMap$com$norsavia$antivirus$ThreatType = new int[ThreatType.values().length];

    static {
        try {
            $SwitchMap$com$norsavia$antivirus$ThreatType[ThreatType.Adware.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norsavia$antivirus$ThreatType[ThreatType.Riskware.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
