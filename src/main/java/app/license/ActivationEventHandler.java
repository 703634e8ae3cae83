package app.license;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Gives activation and license events a repository type of their own.
 */
public final class ActivationEventHandler extends BaseKesEventRepository {
    public ActivationEventHandler(EventBase eventBase) {
        super(eventBase);
    }

    /** Same as postEvent. */
    public void publish(Object event) {
        postEvent(event);
    }
}
