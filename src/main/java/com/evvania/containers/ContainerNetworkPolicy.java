/*
 * Container network access modes, each annotated with FieldBinding value 0, 1 or 2 in order.
 */
package com.evvania.containers;

import unnamed.FieldBinding;

public enum ContainerNetworkPolicy {
    @FieldBinding(value = 0x0) AllowAll,
    @FieldBinding(value = 0x1) Ask,
    @FieldBinding(value = 0x2) Deny
}
