package alarmhelpers;

import alarmworker.AlarmEventWorker;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEventScheduler;

/**
 * The shared steps of the alarm event workers.
 */
public final class AlarmEventWorkerHelper {
    /**
     * What a worker takes from the component that injects it.
     */
    public interface WorkerDependencies {
        AlarmEventScheduler getAlarmEventScheduler();
    }

    private AlarmEventWorkerHelper() {
    }

    /**
     * Gives the worker the scheduler of the component and runs the worker's event.
     */
    public static void inject(AlarmEventWorker worker, WorkerDependencies dependencies) {
        worker.handleWork(dependencies.getAlarmEventScheduler());
    }

    /**
     * A null event or scheduler schedules nothing.
     */
    public static void schedule(AlarmEventScheduler scheduler, AlarmEvent event) {
        if (scheduler != null && event != null) {
            scheduler.schedule(event);
        }
    }

    /**
     * A one-shot event that has run is done. A periodic one moves to its next time and is
     * scheduled again.
     */
    public static void handleAlarmEvent(AlarmEventScheduler scheduler, AlarmEvent event) {
        if (event == null || !event.isPeriodic()) {
            return;
        }
        event.updateNextTime();
        schedule(scheduler, event);
    }
}
