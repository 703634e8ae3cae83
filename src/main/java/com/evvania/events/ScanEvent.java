/*
 * Repository type with no behaviour of its own; it only forwards its EventBase to
 * BaseKesEventRepository.
 */
package com.evvania.events;

public final class ScanEvent extends BaseKesEventRepository {

    public ScanEvent(EventBase eventBase) {
        super(eventBase);
    }
}
