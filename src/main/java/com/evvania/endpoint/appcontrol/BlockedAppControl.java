/*
 * Final AppControlRule kind that records only the package name.
 */
package com.evvania.endpoint.appcontrol;

public final class BlockedAppControl extends AppControlRule {
    public BlockedAppControl(String packageName) {
        super(packageName);
    }
}
