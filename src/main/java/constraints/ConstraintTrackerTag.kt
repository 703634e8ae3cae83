/*
 * Holds the WorkManager-prefixed log tag for constraint trackers.
 */
package constraints

import androidx.work.Logger

object ConstraintTrackerTag {
    val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
}
