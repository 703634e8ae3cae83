package app.license;

import com.evvania.events.BaseEventRepository;
import com.evvania.events.EventSource;

/**
 * Adds nothing to BaseEventRepository. It gives activation events a repository type of their own.
 */
public final class ActivationEventHandler extends BaseEventRepository {
    public ActivationEventHandler(EventSource eventBase) {
        super(eventBase);
    }
}
