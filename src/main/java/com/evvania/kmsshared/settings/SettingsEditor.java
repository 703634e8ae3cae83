package com.evvania.kmsshared.settings;

/**
 * Writes that a section editor has collected. Nothing is stored before one of these is called.
 */
public interface SettingsEditor {
    /** Stores the edits; subscribers of the changed keys hear about them. */
    boolean commit();

    /** Stores the edits and notifies the section's subscribers even when no value changed. */
    boolean commitAndNotify();

    /** Stores the edits without notifying this section's subscribers. */
    boolean commitWithoutEvent();
}
