/*
 * Ordinal lookup table used when switching over AccessibilityState: each known constant's ordinal
 * maps to a fixed case number from 1 to 4. The static block fills the table once, when the class
 * is initialized.
 */
package app.accessibility4;

import com.dorrarex.components.accessibility.AccessibilityState;

// Ordinal lookup table for switches over AccessibilityState.
public abstract class AccessibilityStateSwitchMap {
    /**
     * The array is sized to the runtime enum's constant count, and any slot not set below stays 0.
     */
    public static final int[] $SwitchMap$com$kaspersky$components$accessibility$AccessibilityState = new int[AccessibilityState.values().length];

    static {
        // Each assignment is guarded separately, so a constant missing from the runtime enum
        // leaves its slot at 0 and the other entries are still filled.
        try {
            $SwitchMap$com$kaspersky$components$accessibility$AccessibilityState[AccessibilityState.Enabled.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$accessibility$AccessibilityState[AccessibilityState.ServiceConnectionSucceeded.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$accessibility$AccessibilityState[AccessibilityState.Disabled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kaspersky$components$accessibility$AccessibilityState[AccessibilityState.ServiceConnectionFailed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
