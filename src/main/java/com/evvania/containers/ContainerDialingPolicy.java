/*
 * Container dialing modes, each annotated with FieldBinding value 0, 1 or 2 in order.
 */
package com.evvania.containers;

import unnamed.FieldBinding;

public enum ContainerDialingPolicy {
    @FieldBinding(value = 0x0) Allow,
    @FieldBinding(value = 0x1) PromptUser,
    @FieldBinding(value = 0x2) Deny
}
