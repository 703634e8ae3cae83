package accessibility;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Carries accessibility state events to their listeners.
 */
public final class AccessibilityEventSource extends BaseKesEventRepository {
    public AccessibilityEventSource(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }
}
