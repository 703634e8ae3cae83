package com.evvania.licensing;

/**
 * Whether the license lets an action run in a given license state.
 */
public enum LicenseActionState {
    Allowed,
    Prohibited
}
