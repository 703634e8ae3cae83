package unnamed;

import com.evvania.endpoint.compliance.ComplianceEvent$PolicyViolationsChanged;

/**
 * Keeps the punishment alarm of the compliance checks in step: whenever the policy violations
 * change, the alarm (event 17) is scheduled again for the next punishment due.
 */
public final class ComplianceEventRegistry {
    /** Alarm event id of CompliancePunishmentAlarmEvent in AlarmEventFactory. */
    static final int PUNISHMENT_ALARM_EVENT = 17;

    public final void registerHandlers(final AppEventBus bus) {
        bus.subscribeTo(ComplianceEvent$PolicyViolationsChanged.class, new ViolationsChangedHandler());
    }

    private static final class ViolationsChangedHandler implements EventListener<Event2> {
        @Override
        public void onEvent(final Event2 event) {
            AppContext.getEndpointClient().scheduleEvent(PUNISHMENT_ALARM_EVENT);
        }
    }
}
