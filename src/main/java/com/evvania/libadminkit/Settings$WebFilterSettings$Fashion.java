/*
 * Three filtering styles, bound to 0, 1 and 2 in declaration order.
 */
package com.evvania.libadminkit;

import unnamed.FieldBinding;

public enum Settings$WebFilterSettings$Fashion {
    @FieldBinding(value = 0) Categories,
    @FieldBinding(value = 1) WhiteList,
    @FieldBinding(value = 2) BlockAll;
}
