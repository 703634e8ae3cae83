/*
 * Container authorization modes, each annotated with FieldBinding value 0, 1 or 2 in order.
 */
package com.evvania.containers;

import unnamed.FieldBinding;

public enum ContainerAuthorizationPolicy {
    @FieldBinding(value = 0x0) Disabled,
    @FieldBinding(value = 0x1) Domain,
    @FieldBinding(value = 0x2) User
}
