/*
 * Base for app events that carry a non-null source object, a non-null type and an optional
 * payload, with D and T fixed by subclasses.
 */
package com.dorrarex.components.appevents;

import com.dorrarex.components.appevents.AppEvent;

public abstract class AbstractTypedAppEvent<D, T> implements AppEvent {
    public final Object payload;
    public final D eventObject;
    public final T eventType;

    public AbstractTypedAppEvent(D obj, T type, Object payloadObj) {
        if (obj == null) {
            throw new IllegalArgumentException("Event object cannot be null!");
        }
        if (type == null) {
            throw new IllegalArgumentException("Event type cannot be null!");
        }
        eventObject = obj;
        eventType = type;
        payload = payloadObj;
    }

    /**
     * Passes only when eventType.equals(type) is true; otherwise it throws IllegalStateException
     * naming the expected type.
     */
    public final void checkType(T type) {
        if (eventType.equals(type)) return;
        throw new IllegalStateException("Should be used only for " + type);
    }
}
