package app.events.routing;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Posts its events through the shared event executor to the listeners added to it.
 */
public final class EventRouter extends BaseKesEventRepository {
    public EventRouter(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }
}
