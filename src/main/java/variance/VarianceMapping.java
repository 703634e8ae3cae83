/*
 * Builds a table from each Variance ordinal to 1, 2 or 3 for switch statements. The array is sized
 * from values(), so any other constant keeps slot 0, and each store catches NoSuchFieldError, so a
 * constant missing at run time also leaves 0 instead of failing class initialization.
 */
package variance;

import kotlin.reflect.jvm.internal.impl.types.Variance;

// Maps each Variance constant to its switch index.
public abstract class VarianceMapping {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance;

    static {
        int[] ordinals = new int[Variance.values().length];
        try {
            ordinals[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Variance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Variance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance = ordinals;
    }
}
