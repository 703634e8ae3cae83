/*
 * Holds two int tables indexed by enum ordinal that give each constant of AppConfigRestrictionType
 * and Parameters$Type a fixed case number. The restriction types get 1 to 7 and the parameter
 * types 1 to 8, in the order they are listed. Because the number comes from the constant and not
 * from its ordinal, reordering either enum does not change the case number a constant maps to. Any
 * slot left unassigned keeps the int default 0.
 */
package com.evvania.libadminkit.cmdprocess;

import com.dorrarex.components.dto.reflection.Parameters$Type;
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionType;

public abstract class EnumSwitchMaps {
    /**
     * One slot per constant of the enum as loaded at run time, filled by the static block below.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType = new int[AppConfigRestrictionType.values().length];
    /**
     * Declared final without an initializer, so the static block must assign it exactly once, as
     * it does before filling it.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type;

    static {
        // Each assignment sits in its own try so that a constant missing from the loaded enum
        // throws NoSuchFieldError, leaves only that slot at 0, and lets the remaining assignments
        // run. For example, if BoolType had ordinal 0, slot 0 would hold 1.
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.BoolType.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.ChoiceType.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.IntegerType.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.StringType.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.MultiSelectType.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.BundleType.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appconfig$AppConfigRestrictionType[AppConfigRestrictionType.BundleArrayType.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Allocated here rather than at its declaration; the restriction table is already filled
        // at this point.
        $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type = new int[Parameters$Type.values().length];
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
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.String.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$dto$reflection$Parameters$Type[Parameters$Type.Long.ordinal()] = 5;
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
