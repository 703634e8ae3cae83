package com.evvania.licensing;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

/**
 * A license event posted on the application's event bus; its type tells what changed.
 */
public class LicenseEvent extends AbstractTypedAppEvent<Integer, LicenseEventType> {
    protected LicenseEvent(LicenseEventType type, Object payload) {
        super(0, type, payload);
    }
}
