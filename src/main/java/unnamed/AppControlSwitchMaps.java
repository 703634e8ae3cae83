/*
 * Builds three lookup tables, each an int array sized to an enum's constant count and indexed by
 * ordinal, that turn constants into small case numbers: the control type (Black 1, White 2,
 * Mandatory 3, Recommended 4), the component type (Activity 1, ForegroundService 2,
 * BackgroundService 3) and the control mode (BlackList 1, WhiteList 2). Any constant not listed
 * keeps the default 0. All three tables are filled in the static initializer, so they are complete
 * before any outside read.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.AppFilteringController$ComponentType;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

public final class AppControlSwitchMaps {
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType = new int[AppControlType.values().length];
    /**
     * Both this array and the next are blank finals, so the static initializer must assign each
     * exactly once before filling it.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$appfiltering$AppFilteringController$ComponentType;
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlData$Mode;

    static {
        // Each store sits in its own try, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only that slot at 0 while the remaining entries still get
        // filled.
        try {
            $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.Black.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.White.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.Mandatory.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlType[AppControlType.Recommended.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$endpoint$appfiltering$AppFilteringController$ComponentType = new int[AppFilteringController$ComponentType.values().length];
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$AppFilteringController$ComponentType[AppFilteringController$ComponentType.Activity.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$AppFilteringController$ComponentType[AppFilteringController$ComponentType.ForegroundService.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$appfiltering$AppFilteringController$ComponentType[AppFilteringController$ComponentType.BackgroundService.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // This array is sized by AppControlMode, so the ordinals stored into it must come from
        // that same enum.
        $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlData$Mode = new int[AppControlMode.values().length];
        try {
            $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlData$Mode[AppControlMode.BlackList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$appcontrol$AppControlData$Mode[AppControlMode.WhiteList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
