package app.license;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Adds nothing to BaseEventRepository. It gives activation events a repository type of their own.
 */
public final class ActivationEventHandler extends BaseKesEventRepository {
    public ActivationEventHandler(EventBase eventBase) {
        super(eventBase);
    }
}
