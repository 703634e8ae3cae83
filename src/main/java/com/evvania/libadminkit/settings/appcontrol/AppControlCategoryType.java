/*
 * Two category kinds with explicit values 0 and 1; White is marked as the default.
 */
package com.evvania.libadminkit.settings.appcontrol;

import annotations.DefaultValue;
import annotations.EnumValue;

public enum AppControlCategoryType {
    @DefaultValue
    @EnumValue(0)
    White,
    @EnumValue(1)
    Black;
}
