/*
 * Fills a table indexed by BrowsersIndexInfo$State ordinal: IncorrectDefaultBrowser gets case 1,
 * NoDefaultBrowser 2 and NoBrowser 3, and any other state keeps 0. Each write is guarded
 * separately, so a constant missing at run time leaves only its own slot at 0.
 */
package com.evvania.endpoint;

import com.evvania.antiphishing.BrowsersIndexInfo$State;

public abstract class BrowsersIndexStateOrdinals {
    public static final int[] $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State = new int[BrowsersIndexInfo$State.values().length];

    static {
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.IncorrectDefaultBrowser.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.NoDefaultBrowser.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.NoBrowser.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
