/*
 * Lets the saved-state registry save state only between ON_START and ON_STOP of the owner it
 * observes. Every other lifecycle event leaves the flag as it was.
 */
package app.ui.lifecycle

import androidx.savedstate.SavedStateRegistry
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleVisibilityObserver(@JvmField val target: SavedStateRegistry) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> target.isAllowingSavingState = true
            Lifecycle.Event.ON_STOP -> target.isAllowingSavingState = false
            else -> {}
        }
    }
}
