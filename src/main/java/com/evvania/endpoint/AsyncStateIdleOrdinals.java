/*
 * Fills a table indexed by AsyncState ordinal with fixed case numbers: Idle 1, Connecting 2,
 * Shutdown 3. Every other state keeps the array default 0, so a switch over the looked-up number
 * goes to its default for them.
 */
package com.evvania.endpoint;

import com.evvania.libadminkit.flow.AsyncState;

public abstract class AsyncStateIdleOrdinals {
    public static final int[] $SwitchMap$com$kms$libadminkit$flow$AsyncState = new int[AsyncState.values().length];

    static {
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.Idle.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.Connecting.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$libadminkit$flow$AsyncState[AsyncState.Shutdown.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
