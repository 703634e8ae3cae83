/*
 * Two list modes, with BlackList as the default. getById indexes values(), so 0 gives BlackList, 1
 * gives WhiteList, and any other id throws ArrayIndexOutOfBoundsException.
 */
package com.evvania.libadminkit.settings.appcontrol;

import annotations.DefaultValue;
import annotations.EnumValue;
import unnamed.FieldBinding;

public enum AppControlMode {
    @DefaultValue
    @EnumValue(0)
    @FieldBinding(0)
    BlackList,
    @EnumValue(1)
    @FieldBinding(1)
    WhiteList;

    public static AppControlMode getById(int id) {
        return AppControlMode.values()[id];
    }
}
