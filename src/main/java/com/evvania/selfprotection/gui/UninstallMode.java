package com.evvania.selfprotection.gui;

import enums.EnumId;

/**
 * UninstallActivity treats only FromSecurityCenterFull differently; the two other modes behave
 * alike there.
 */
public enum UninstallMode {
    @EnumId(0)
    FromAdditionalFull,
    @EnumId(1)
    FromAdditionalOnlyExtendedSecurityApp,
    @EnumId(2)
    FromSecurityCenterFull
}
