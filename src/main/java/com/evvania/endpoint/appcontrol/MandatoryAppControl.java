/*
 * Extends AppControlItem directly rather than AppControlRule, unlike the allowed and blocked
 * kinds.
 */
package com.evvania.endpoint.appcontrol;

public final class MandatoryAppControl extends AppControlItem {
    public MandatoryAppControl(String packageName) {
        super(packageName);
    }
}
