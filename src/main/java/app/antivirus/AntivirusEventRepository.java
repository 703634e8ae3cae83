package app.antivirus;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Carries the antivirus events to their listeners.
 */
public final class AntivirusEventRepository extends BaseKesEventRepository implements EventBus {
    public AntivirusEventRepository(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }
}
