/*
 * Enumerates four root actions, each tagged with a FieldBinding value from 0 to 3 that matches its
 * declaration order.
 */
package com.evvania.libadminkit;

import unnamed.FieldBinding;

public enum Settings$DeviceSettings$DeviceRootAction {
    @FieldBinding(value = 0) Report,
    @FieldBinding(value = 1) BlockContainers,
    @FieldBinding(value = 2) WipeContainers,
    @FieldBinding(value = 3) FullWipe,
}
