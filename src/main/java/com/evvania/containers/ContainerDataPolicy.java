/*
 * Container file data modes, each annotated with FieldBinding value 0, 1 or 2 in order.
 */
package com.evvania.containers;

import unnamed.FieldBinding;

public enum ContainerDataPolicy {
	@FieldBinding(value = 0x0)
    FileModeAllow,
    @FieldBinding(value = 0x1)
    FileModeClearOnExit,
    @FieldBinding(value = 0x2)
    FileModeDeny
}
