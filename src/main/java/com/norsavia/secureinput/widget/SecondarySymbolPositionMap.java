/*
 * Maps each SecondarySymbolPosition ordinal to a fixed case number from 1 to 4 for switch
 * statements, whatever the enum's declaration order.
 */
package com.norsavia.secureinput.widget;

public abstract class SecondarySymbolPositionMap {

    /**
     * Sized by the enum's constant count; any ordinal not set below stays 0.
     */
    public static final int[] $SwitchMap$com$norsavia$secureinput$widget$SecureInputMethodSettings$SecondarySymbolPosition = new int[SecureInputMethodSettings.SecondarySymbolPosition.values().length];

    static {
        // A constant that is missing at run time raises NoSuchFieldError, which is ignored and
        // leaves its slot at 0.
        try {
            $SwitchMap$com$norsavia$secureinput$widget$SecureInputMethodSettings$SecondarySymbolPosition[SecureInputMethodSettings.SecondarySymbolPosition.TopLeft.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$secureinput$widget$SecureInputMethodSettings$SecondarySymbolPosition[SecureInputMethodSettings.SecondarySymbolPosition.TopRight.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$secureinput$widget$SecureInputMethodSettings$SecondarySymbolPosition[SecureInputMethodSettings.SecondarySymbolPosition.BottomRight.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$norsavia$secureinput$widget$SecureInputMethodSettings$SecondarySymbolPosition[SecureInputMethodSettings.SecondarySymbolPosition.BottomLeft.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
