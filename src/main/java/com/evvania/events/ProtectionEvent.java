/*
 * Repository type that adds nothing to BaseKesEventRepository; it only passes its EventBase to the
 * superclass constructor.
 */
package com.evvania.events;

public final class ProtectionEvent extends BaseKesEventRepository {
    public ProtectionEvent(EventBase eventBase) {
        super(eventBase);
    }
}
