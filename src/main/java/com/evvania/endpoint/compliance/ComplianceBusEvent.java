/*
 * Publishes compliance events by handing each one to the inherited postEvent of the event
 * repository built on the given EventBase.
 */
package com.evvania.endpoint.compliance;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class ComplianceBusEvent extends BaseKesEventRepository implements ComplianceEventPublisher
{

    public ComplianceBusEvent(EventBase eventbase)
    {
        super(eventbase);
    }

    @Override
    public void publish(ComplianceEvent event)
    {
        postEvent(event);
    }
}
