/*
 * Two modes: Enabled is bound to 0 and Disabled to 1.
 */
package com.evvania.libadminkit;

import unnamed.FieldBinding;

public enum Settings$WebFilterSettings$Mode {
    @FieldBinding(value = 0) Enabled,
    @FieldBinding(value = 1) Disabled;
}
