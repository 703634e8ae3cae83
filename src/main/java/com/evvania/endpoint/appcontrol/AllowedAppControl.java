/*
 * Final AppControlRule kind that records only the package name.
 */
package com.evvania.endpoint.appcontrol;

public final class AllowedAppControl extends AppControlRule {
    public AllowedAppControl(String packageName) {
        super(packageName);
    }
}
