package app.firewall;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * The repository the issue controller and the overview screen listen on for update events
 * ({@link update.UpdateEvent}): events posted here reach its listeners on the event executor.
 */
public final class FirewallEventRepository extends BaseKesEventRepository implements FirewallEventSource {
    public FirewallEventRepository(EventBase eventBase) {
        super(eventBase);
    }
}
