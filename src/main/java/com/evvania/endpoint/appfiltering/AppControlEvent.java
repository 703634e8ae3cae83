/*
 * Event posted on the component hub, built from an AppControlEventType through its newEvent
 * method.
 */
package com.evvania.endpoint.appfiltering;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

public class AppControlEvent extends AbstractTypedAppEvent<Integer, AppControlEventType> {
    protected AppControlEvent(AppControlEventType type) {
        super(0, type, null);
    }
}
