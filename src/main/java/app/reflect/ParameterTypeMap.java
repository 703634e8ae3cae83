/*
 * Builds an ordinal-indexed table that gives each Parameters$Type constant a case number, from
 * Boolean 1 through Object 8, for int-based branching over that enum. Lookups index by ordinal(),
 * so a constant without an entry reads 0.
 */
package app.reflect;

import com.dorrarex.components.dto.reflection.Parameters$Type;

/** Ordinal lookup table for switches over {@link Parameters$Type}. */
public abstract class ParameterTypeMap {
    /**
     * The array is sized from values().length during class initialisation, so every ordinal the
     * enum has at run time is a valid index.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type = new int[Parameters$Type.values().length];

    static {
        // Each entry has its own try. A constant missing at run time raises NoSuchFieldError for
        // that entry alone, leaves it at 0 and lets the remaining entries still load.
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Boolean.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Integer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Double.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Long.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.String.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Enum.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Collection.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Object.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
