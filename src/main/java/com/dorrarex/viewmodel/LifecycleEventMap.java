/*
 * Builds a table from Lifecycle.Event ordinals to case numbers: ON_START gives 1, ON_RESUME gives
 * 2 and every other event 0.
 */
package com.dorrarex.viewmodel;

import androidx.lifecycle.Lifecycle;

// Switch case indices for lifecycle events
public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] ordinals = new int[Lifecycle.Event.values().length];
        try {
            ordinals[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The table is filled in a local array and assigned to the field only after both entries
        // are set.
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = ordinals;
    }
}
