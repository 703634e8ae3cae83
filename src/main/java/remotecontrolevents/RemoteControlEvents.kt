package remotecontrolevents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Something that happened to a remote-control session, for the screens that follow it. */
sealed interface RemoteControlEvent

/** The user asked to see the pending remote session request again. */
object RdpRequestShowAgainEvent : RemoteControlEvent

/** The time allowed for a remote session has run out. */
object RdpSessionExpiredEvent : RemoteControlEvent

/** Sends remote-control events to whoever follows them. */
interface RemoteControlEventEmitter {
    fun notify(event: RemoteControlEvent)
}

/** The remote-control events, in the order they were sent. */
interface RemoteControlEventRepository {
    val events: Flow<RemoteControlEvent>
}

/**
 * Passes each sent event to the collectors following at that moment; an event sent while nobody
 * collects is dropped. A slow collector gets up to 16 events buffered.
 */
class RemoteControlEventRepositoryImpl : RemoteControlEventEmitter, RemoteControlEventRepository {
    private val flow = MutableSharedFlow<RemoteControlEvent>(replay = 0, extraBufferCapacity = 16)

    override val events: Flow<RemoteControlEvent> = flow.asSharedFlow()

    override fun notify(event: RemoteControlEvent) {
        flow.tryEmit(event)
    }
}
