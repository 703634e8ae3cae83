/*
 * Abstract base class that declares no fields or methods of its own.
 */
package com.evvania.kmsshared.alarmscheduler;

public abstract class AlarmEventBase {
}
