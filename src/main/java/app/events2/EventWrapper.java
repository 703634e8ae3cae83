/*
 * Passes an EventBase to BaseKesEventRepository and adds no behaviour of its own.
 */
package app.events2;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class EventWrapper extends BaseKesEventRepository {
    public EventWrapper(EventBase eventBase) {
        super(eventBase);
    }
}
