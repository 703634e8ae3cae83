package accessibility;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;
import com.evvania.events.EventHandler;

/**
 * Carries accessibility state events to their listeners.
 */
public final class AccessibilityEventSource extends BaseKesEventRepository {
    public AccessibilityEventSource(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }

    public void publish(Object event) {
        postEvent(event);
    }
}
