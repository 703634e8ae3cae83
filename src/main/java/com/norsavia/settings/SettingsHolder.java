/*
 * A marker type with no members; CrashInfo casts its holders to Settings2.
 */
package com.norsavia.settings;

public interface SettingsHolder {
}
