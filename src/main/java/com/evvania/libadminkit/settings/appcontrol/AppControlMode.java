package com.evvania.libadminkit.settings.appcontrol;

import dto.IssueOrdering;
import dto.OrdinalValue;

public enum AppControlMode {
    @IssueOrdering
    @OrdinalValue(0)
    BlackList,
    @OrdinalValue(1)
    WhiteList;

    /**
     * Indexes values(): 0 is BlackList and 1 is WhiteList. Any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AppControlMode getById(int id) {
        return AppControlMode.values()[id];
    }
}
