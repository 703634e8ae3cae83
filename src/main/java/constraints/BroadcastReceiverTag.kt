/*
 * Holds the WorkManager-prefixed log tag for broadcast-driven constraint trackers.
 */
package constraints

import androidx.work.Logger

object BroadcastReceiverTag {
    val TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
