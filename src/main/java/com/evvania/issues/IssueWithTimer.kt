/*
 * Base class for issues with a start and end time, ordered first by start time, then end time,
 * then the inherited severity order.
 */
package com.evvania.issues

import java.util.Date

abstract class IssueWithTimer(key: String, type: IssueType) : AbstractIssue(key, type) {

    abstract fun getStartTime(): Date?

    abstract fun getEndTime(): Date?

    final override fun compareBySeverity(other: Issue): Int =
        if (other !is IssueWithTimer) {
            // Against an issue without timers, this one always compares greater.
            1
        } else {
            val otherStartTime = other.getStartTime()
            val otherEndTime = other.getEndTime()
            // Start times compare in reverse with null as latest, end times ascending with null as
            // earliest; e.g. this start 100, other start 200 gives 1.
            otherStartTime.orMax().compareTo(getStartTime().orMax())
                .orElse(getEndTime().orMin().compareTo(otherEndTime.orMin()))
                .takeIf { it != 0 }
                ?: super.compareBySeverity(other)
        }

    final override fun compareTo(other: Any?): Int =
        compareBySeverity(other as Issue)

    private fun Date?.orMin() =
        this?.time ?: Long.MIN_VALUE


    private fun Date?.orMax() =
        this?.time ?: Long.MAX_VALUE

    private fun Int.orElse(value: Int) =
        if (this != 0) this else value
}
