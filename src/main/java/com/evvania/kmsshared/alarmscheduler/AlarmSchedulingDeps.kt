/*
 * Holds the event scheduler, date provider and work-profile info provider together as one value,
 * with no logic of its own.
 */
package com.evvania.kmsshared.alarmscheduler

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import app.time.DateProvider

class AlarmSchedulingDeps(val scheduler: EventScheduler,
                          val dateProvider: DateProvider,
                          val workProfileInfoProvider: WorkProfileInfoProvider)
