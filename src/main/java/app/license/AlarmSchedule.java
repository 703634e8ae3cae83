/*
 * Extends LicenseStatus with alarm event factories and queries on whether an alarm is scheduled or
 * enabled.
 */
package app.license;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

public interface AlarmSchedule extends LicenseStatus {
    AlarmEvent createAlarmEvent();
    AlarmEvent createAlarmEventFor(boolean usingDefaults);
    AlarmEvent createDefaultAlarmEvent();
    boolean isScheduled();
    boolean isAlarmEnabled();
}
