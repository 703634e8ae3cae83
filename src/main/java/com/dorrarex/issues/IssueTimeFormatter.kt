/*
 * Turns a creation date into a relative label from its age against the current clock: a fixed now
 * text, or a plural count of minutes, hours or days from resource strings.
 */
package com.dorrarex.issues

import com.evvania.resources.ResourceProvider
import com.dorrarex.view.StringResources
import com.dorrarex.view.StringResourceIds
import java.util.Date
import java.util.concurrent.TimeUnit

public class IssueTimeFormatter(private val resourceProvider: ResourceProvider) {
    public fun formatCreationTime(date: Date): String {
        val creationTime = date.time
        val timeFromCreation = System.currentTimeMillis() - creationTime
        val returnString = when {
            // Bounds are inclusive and counts truncate. A date up to five minutes old, or one in
            // the future, reads as now. 5 min 1 s gives 5 minutes, and exactly one hour gives 60
            // minutes.
            timeFromCreation <= TimeUnit.MINUTES.toMillis(5) -> {
                resourceProvider.getString(StringResourceIds.issue_creation_time_now)
            }
            timeFromCreation <= TimeUnit.HOURS.toMillis(1) -> {
                val minutesCount = TimeUnit.MILLISECONDS.toMinutes(timeFromCreation).toInt()

                // The count goes both into the format arguments and in as the quantity.
                resourceProvider.getQuantityString(
                    arrayOf<Any>(minutesCount),
                    StringResources.issue_creation_time_minutes,
                    minutesCount
                )
            }
            // An age of 90 minutes (5,400,000 ms) truncates to 1 hour, and exactly one day gives
            // 24 hours.
            timeFromCreation <= TimeUnit.DAYS.toMillis(1) -> {
                val hoursCount = TimeUnit.MILLISECONDS.toHours(timeFromCreation).toInt()

                resourceProvider.getQuantityString(
                    arrayOf<Any>(hoursCount),
                    StringResources.issue_creation_time_hours,
                    hoursCount
                )
            }
            else -> {
                val daysCount = TimeUnit.MILLISECONDS.toDays(timeFromCreation).toInt()

                resourceProvider.getQuantityString(
                    arrayOf<Any>(daysCount),
                    StringResources.issue_creation_time_days,
                    daysCount
                )
            }
        }
        return returnString
    }


}
