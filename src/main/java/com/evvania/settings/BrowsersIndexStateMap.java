/*
 * Maps each BrowsersIndexInfo$State constant's ordinal to a small positive case number, so switch
 * code can branch on the state through a fixed int table.
 */
package com.evvania.settings;

import com.evvania.antiphishing.BrowsersIndexInfo$State;

public abstract class BrowsersIndexStateMap {
    /**
     * Sized to the enum's constant count at run time; any ordinal not assigned below stays 0.
     */
    public static final int[] $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State = new int[BrowsersIndexInfo$State.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the rest are still filled.
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.NoDefaultBrowser.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.IncorrectDefaultBrowser.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.Ok.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antiphishing$BrowsersIndexInfo$State[BrowsersIndexInfo$State.NoBrowser.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
