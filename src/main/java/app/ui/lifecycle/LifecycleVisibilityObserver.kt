package app.ui.lifecycle

import androidx.savedstate.SavedStateRegistry as u_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleVisibilityObserver(@JvmField val target: u_2) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> target.isAllowingSavingState = true
            Lifecycle.Event.ON_STOP -> target.isAllowingSavingState = false
            else -> {}
        }
    }
}
