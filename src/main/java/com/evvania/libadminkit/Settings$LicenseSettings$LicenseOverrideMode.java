/*
 * Two override modes: Off is bound to 0 and Any to 1.
 */
package com.evvania.libadminkit;

import unnamed.FieldBinding;

public enum Settings$LicenseSettings$LicenseOverrideMode {
    @FieldBinding(value = 0) Off,
    @FieldBinding(value = 1) Any;
}
