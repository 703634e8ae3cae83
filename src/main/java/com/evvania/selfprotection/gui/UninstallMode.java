/*
 * Entry modes for UninstallActivity, passed in intents as their EnumValue number.
 */
package com.evvania.selfprotection.gui;

import annotations.EnumValue;

public enum UninstallMode {
    @EnumValue(0)
    FromAdditionalFull,
    @EnumValue(1)
    FromAdditionalOnlyExtendedSecurityApp,
    @EnumValue(2)
    FromSecurityCenterFull
}
