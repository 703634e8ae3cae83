/*
 * Builds a lookup table from each AppsActivity.Mode constant's ordinal to a fixed number from 1 to
 * 8. Code can then turn a mode into a stable case number that does not depend on the order in
 * which the enum declares its constants.
 */
package com.evvania.endpoint.compliance.appcontrol;

public abstract class AppsModeSwitchMap {
    /**
     * Sized by the enum's constant count. Any slot not assigned below keeps the default 0, which
     * matches none of the numbers 1 to 8.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode = new int[AppsActivity.Mode.values().length];

    static {
        // Each entry has its own try block. If a named constant is absent at run time, the
        // NoSuchFieldError is dropped, that slot stays 0, and the remaining entries are still
        // filled.
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.MissingMandatory.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.MissingMandatoryAll.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.MissingRecommended.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.MissingRecommendedAll.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.ForbiddenByList.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.ForbiddenByCategory.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.WrongVersionMandatory.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppsActivity$Mode[AppsActivity.Mode.WrongVersionRecommended.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
