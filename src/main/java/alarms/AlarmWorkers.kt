package alarms

import app.text.AlarmEventUtils
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import app.alarm.AlarmEventSource

/**
 * Runs the worker's event, then lets the worker hand it back to the scheduler.
 */
fun AlarmEventSource.runAlarm(scheduler: EventScheduler) {
    val event = createEvent()
    event.onStartEvent()
    onEventRun(scheduler, event)
}

/**
 * Schedules a one-shot event again when it has a next time; periodic events keep their own
 * schedule.
 */
fun rescheduleEvent(scheduler: EventScheduler, event: AlarmEvent) {
    AlarmEventUtils.rescheduleEvent(scheduler, event)
}
