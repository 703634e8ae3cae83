package app.events.exit;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Posts its events through the shared event executor to the listeners added to it.
 */
public final class ExitEventRouter extends BaseKesEventRepository {
    public ExitEventRouter(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }
}
