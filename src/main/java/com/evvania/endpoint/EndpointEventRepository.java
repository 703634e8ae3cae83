/*
 * Endpoint event repository that hands its EventBase to BaseKesEventRepository and adds no
 * behavior of its own.
 */
package com.evvania.endpoint;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class EndpointEventRepository extends BaseKesEventRepository {

    public EndpointEventRepository(EventBase eventBase) {
        super(eventBase);
    }

}
