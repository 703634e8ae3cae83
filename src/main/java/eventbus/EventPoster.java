package eventbus;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;
import com.evvania.events.EventHandler;

/**
 * An event repository that listeners are posted to: each listener posted here gets every event
 * posted to the repository afterwards, on the event executor.
 */
public final class EventPoster extends BaseKesEventRepository {
    public EventPoster(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }

    /** Adds the listener; a listener posted twice still gets each event once. */
    public void post(EventHandler listener) {
        addListener(listener);
    }
}
