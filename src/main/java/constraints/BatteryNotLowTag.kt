/*
 * Holds the WorkManager-prefixed log tag for battery-not-low tracking.
 */
package constraints

import androidx.work.Logger

object BatteryNotLowTag {
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
