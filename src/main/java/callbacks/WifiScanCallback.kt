package callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.core.MultiPurposeHolder

/**
 * Attached to every animator of a state-driven animation set: when the animator that is running
 * for the current state ends, the holder no longer keeps it as running. The kind names the
 * caller.
 */
class WifiScanCallback(private val holder: MultiPurposeHolder, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        synchronized(holder) {
            if (holder.secondary === animation) {
                holder.secondary = null
            }
        }
    }
}
