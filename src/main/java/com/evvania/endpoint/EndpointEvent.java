/*
 * Wraps the given EventBase in a BaseKesEventRepository and adds nothing of its own.
 */
package com.evvania.endpoint;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class EndpointEvent extends BaseKesEventRepository {

    public EndpointEvent(EventBase eventBase) {
        super(eventBase);
    }
}
