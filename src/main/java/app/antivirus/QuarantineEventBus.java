/*
 * Event repository that the quarantine controller posts its quarantine action events to.
 */
package app.antivirus;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class QuarantineEventBus extends BaseKesEventRepository {
    public QuarantineEventBus(EventBase eventBase) {
        super(eventBase);
    }
}
