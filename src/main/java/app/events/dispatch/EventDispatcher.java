package app.events.dispatch;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Posts its events through the shared event executor to the listeners added to it.
 */
public final class EventDispatcher extends BaseKesEventRepository {
    public EventDispatcher(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }
}
