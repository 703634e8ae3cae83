package com.evvania.endpoint.compliance;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Passes the given event straight to the base repository.
 */
public final class ComplianceBusEvent extends BaseKesEventRepository
{

    public ComplianceBusEvent(EventBase eventbase)
    {
        super(eventbase);
    }
}
