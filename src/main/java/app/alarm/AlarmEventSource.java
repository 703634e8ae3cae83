package app.alarm;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;

/**
 * Creates an alarm event to run and is told when it has run.
 */
public interface AlarmEventSource {
    AlarmEvent createEvent();

    void onEventRun(EventScheduler scheduler, AlarmEvent event);
}
