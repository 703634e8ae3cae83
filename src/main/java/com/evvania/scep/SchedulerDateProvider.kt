/*
 * Pairs an event scheduler with a date provider, exposing both as properties.
 */
package com.evvania.scep

import com.evvania.kmsshared.alarmscheduler.EventScheduler
import app.time.DateProvider

class SchedulerDateProvider(
    val scheduler: EventScheduler,
    val dateProvider: DateProvider,
)
