package com.evvania.kmsshared.alarmscheduler;

/**
 * What alarm events need of the scheduler: to be scheduled (again) for their next time.
 */
public interface AlarmEventScheduler {
    void schedule(AlarmEvent alarmEvent);
}
