package time;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Event repository of the device administrator events (DeviceAdminEvent): the compliance checks
 * subscribe to it to re-read the admin state when the rights change.
 */
public final class EventDispatcher extends BaseKesEventRepository {
    public EventDispatcher(EventBase eventBase) {
        super(eventBase);
    }
}
