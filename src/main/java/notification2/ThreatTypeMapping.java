/*
 * Maps ThreatType ordinals to case numbers: Riskware is 1, Adware is 2 and every other type is 0.
 */
package notification2;

import com.norsavia.antivirus.ThreatType;

public abstract class ThreatTypeMapping {
    public static final int[] $SwitchMap$com$norsavia$antivirus$ThreatType = new int[ThreatType.values().length];

    static {
        // Each entry has its own try, so a missing constant leaves the other entry set.
        try {
            $SwitchMap$com$norsavia$antivirus$ThreatType[ThreatType.Riskware.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norsavia$antivirus$ThreatType[ThreatType.Adware.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
