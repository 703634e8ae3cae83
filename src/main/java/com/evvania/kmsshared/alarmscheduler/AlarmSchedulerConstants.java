/*
 * Final class that declares no constants or other members.
 */
package com.evvania.kmsshared.alarmscheduler;

public final class AlarmSchedulerConstants {
}
