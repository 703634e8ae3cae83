/*
 * Abstract AppControlItem subtype that AllowedAppControl and BlockedAppControl both extend.
 */
package com.evvania.endpoint.appcontrol;

public abstract class AppControlRule extends AppControlItem {
    public AppControlRule(String packageName) {
        super(packageName);
    }
}
