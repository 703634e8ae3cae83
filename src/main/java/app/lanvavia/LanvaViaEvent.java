/*
 * Event repository built on a given EventBase and exposed through the EventBus interface.
 */
package app.lanvavia;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class LanvaViaEvent extends BaseKesEventRepository implements EventBus {
    public LanvaViaEvent(EventBase eventBase) {
        super(eventBase);
    }
}
