/*
 * Reacts to system broadcasts that arrive as the instance of a DelegatingAdapter, which must be an
 * Intent. mode picks the action filter and the kind of target to notify. The lazy target is
 * resolved only when the action matches, so other broadcasts never create it. target must hold the
 * type that its mode expects, or the cast throws.
 */
package app.galrevan

import android.content.Intent
import app.callbacks.ValueConsumer
import app.support.DelegatingAdapter
import com.evvania.issues.AndroidEventEmitterHolder
import com.evvania.events.NotificationPolicyChangedEvent
import dagger.Lazy
import listeners.LocationModeChangeListener as LocationModeHandler

class SystemBroadcastListener(
    val target: Lazy<*>,
    val mode: Int
) : ValueConsumer {

    /**
     * The one-argument form uses mode 1, the location mode filter.
     */
    constructor(locationModeChangeListener: Lazy<*>) : this(locationModeChangeListener, 1)

    override fun accept(broadcast: DelegatingAdapter) {
        val intent: Intent
        when (this.mode) {
            0 -> {
                intent = broadcast.instance as Intent
                if ("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED" == intent.action) {
                    // The holder wraps a second Lazy, so reaching the controller takes two get
                    // calls.
                    val holder = target.get() as ManagedConfigurationsHolder
                    (holder.managedConfigurationsController.get() as GalreVanController)
                        .emitUpdate(5)
                }
            }
            1 -> {
                intent = broadcast.instance as Intent
                if ("android.location.MODE_CHANGED" == intent.action) {
                    val modeHandler = target.get() as LocationModeHandler
                    modeHandler.onLocationModeChanged()
                }
            }
            else -> {
                intent = broadcast.instance as Intent
                val action = intent.action
                // Any mode other than 0 and 1 accepts either of the two notification actions and
                // returns early for every other action.
                if ("android.app.action.INTERRUPTION_FILTER_CHANGED" != action) {
                    if ("android.app.action.NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED" != action) {
                        return
                    }
                }
                val eventEmitterHolder = target.get() as AndroidEventEmitterHolder
                val eventEmitter = eventEmitterHolder.androidEventEmitter
                eventEmitter.postEvent(NotificationPolicyChangedEvent)
            }

        }

    }

}
