/*
 * Table indexed by AsyncState ordinal that numbers the sync steps 1 to 8. The order runs from
 * UpdateHash through UpdateAppInfo, UpdateAppState, UpdateAppEvents and the Applying states to
 * ApplyingSubscriptions. States not listed, such as Finished, keep 0.
 */
package unnamed;

import com.evvania.libadminkit.flow.AsyncState;

public final class SyncStateSwitchMap {
    /**
     * Sized from values(), so any ordinal of the current enum is a valid index.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$flow$AsyncState = new int[AsyncState.values().length];

    static {
        // Each slot has its own try, so an enum lacking one of these constants at run time leaves
        // only that slot at 0.
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateHash.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateSettings.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateAppInfo.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateAppState.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateAppEvents.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.ApplyingPolicy.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.ApplyingSettings.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.ApplyingSubscriptions.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
