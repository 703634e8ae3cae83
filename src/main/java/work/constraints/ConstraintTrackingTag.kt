/*
 * Holds the WorkManager log tag for constraint tracking, prefixed by Logger.tagWithPrefix when the
 * object is first loaded.
 */
package work.constraints

import androidx.work.Logger

object ConstraintTrackingTag {
    /**
     * JvmField exposes TAG to Java callers as a static field.
     */
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
