/*
 * Fills a table indexed by AsyncState ordinal with case numbers 1 to 8 for the eight update and
 * applying states, in the order written below. Idle, Connecting and any other state not listed
 * keep 0, so a switch on the looked-up number separates these eight and sends the rest to its
 * default.
 */
package com.evvania.endpoint;

import com.evvania.libadminkit.flow.AsyncState;

public abstract class AsyncStateUpdateOrdinals {
    public static final int[] $SwitchMap$com$kms$libadminkit$flow$AsyncState = new int[AsyncState.values().length];

    static {
        // Each write sits in its own try. If a constant is absent from the AsyncState loaded at
        // run time, the NoSuchFieldError affects only that slot, which stays 0; class
        // initialization and the other entries still complete.
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateHash.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateSettings.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateAppInfo.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateAppState.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.UpdateAppEvents.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.ApplyingPolicy.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.ApplyingSettings.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.ApplyingSubscriptions.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
