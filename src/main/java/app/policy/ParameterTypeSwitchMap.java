/*
 * Builds a lookup table from each Parameters$Type constant's ordinal to a fixed case number from 1
 * to 8, so a switch on that type can branch on a plain int. The table is filled once, in the
 * static initializer, when the class is first loaded.
 */
package app.policy;

import com.dorrarex.components.dto.reflection.Parameters$Type;

// Switch indexes for the Parameters.Type constants.
public abstract class ParameterTypeSwitchMap {
    /**
     * Sized by values().length so every ordinal has a slot; any constant not assigned below keeps
     * the default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type = new int[Parameters$Type.values().length];

    static {
        // Each assignment has its own catch for NoSuchFieldError, so if one constant is absent at
        // run time only its entry stays 0 and the later entries are still filled.
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Boolean.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Integer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Double.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Long.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.String.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Enum.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Collection.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Object.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
