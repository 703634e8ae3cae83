/*
 * Three wipe types, bound to 0, 1 and 2 in declaration order.
 */
package com.evvania.libadminkit;

import unnamed.FieldBinding;

public enum Settings$SMSGuardSettings$WipeType {
    @FieldBinding(value = 0) NoWipe,
    @FieldBinding(value = 1) DataWipe,
    @FieldBinding(value = 2) FullWipe
}
