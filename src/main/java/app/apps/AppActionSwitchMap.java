/*
 * Ordinal lookup table for switches over AppAction, mapping NeedToDownload to case 1 and Remove to
 * case 2.
 */
package app.apps;

import com.evvania.endpoint.compliance.appcontrol.AppAction;

// Ordinal lookup table for switches over AppAction.
public abstract class AppActionSwitchMap {
    /**
     * Any AppAction constant not set below keeps slot value 0.
     */
    public static final int[] $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppAction = new int[AppAction.values().length];

    static {
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppAction[AppAction.NeedToDownload.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$compliance$appcontrol$AppAction[AppAction.Remove.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
