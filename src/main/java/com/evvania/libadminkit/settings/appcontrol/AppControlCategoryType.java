package com.evvania.libadminkit.settings.appcontrol;

import dto.IssueOrdering;
import dto.OrdinalValue;

/**
 * Here the declared values match ordinal(): White is 0 and Black is 1.
 */
public enum AppControlCategoryType {
    @IssueOrdering
    @OrdinalValue(0)
    White,
    @OrdinalValue(1)
    Black;
}
