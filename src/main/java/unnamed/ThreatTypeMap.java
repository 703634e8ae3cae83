/*
 * Builds a table from each ThreatType ordinal to a small case number: Riskware maps to 1, Adware
 * to 2, and every other slot stays 0.
 */
package unnamed;

import com.norsavia.antivirus.ThreatType;

// Ordinal lookup table for switch statements over ThreatType
public final class ThreatTypeMap {
    public static final int[] $SwitchMap$com$norsavia$antivirus$ThreatType = new int[ThreatType.values().length];

    static {
        // NoSuchFieldError is swallowed, so a ThreatType lacking that constant leaves the slot at
        // 0.
        try {
            $SwitchMap$com$norsavia$antivirus$ThreatType[ThreatType.Riskware.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$ThreatType[ThreatType.Adware.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
