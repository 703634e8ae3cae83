package alarmworker;

import alarmhelpers.AlarmEventWorkerHelper;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEventScheduler;

/**
 * A WorkManager worker that stands for one alarm event: when it runs, it creates its event, runs
 * it and hands it back to the scheduler.
 */
public interface AlarmEventWorker {
    /**
     * The event this worker runs, or null when there is nothing to run.
     */
    AlarmEvent createAlarmEvent();

    default void handleWork(AlarmEventScheduler scheduler) {
        AlarmEvent event = createAlarmEvent();
        if (event == null) {
            return;
        }
        event.onStartEvent();
        handleAlarmEvent(scheduler, event);
    }

    /**
     * Called once the event has run; by default the event is scheduled for its next time.
     */
    default void handleAlarmEvent(AlarmEventScheduler scheduler, AlarmEvent event) {
        AlarmEventWorkerHelper.handleAlarmEvent(scheduler, event);
    }

    default void scheduleEvent(AlarmEventScheduler scheduler, AlarmEvent event) {
        AlarmEventWorkerHelper.schedule(scheduler, event);
    }
}
