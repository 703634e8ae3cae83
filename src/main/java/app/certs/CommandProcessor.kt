package app.certs

import app.flow.FlowResult
import app.flow.FlowResultSink
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventBase
import com.evvania.events.EventHandler

/**
 * The event bus of server interactions: flows post their progress and results here, and
 * screens, the sync manager and the certificate checks listen.
 */
class CommandProcessor(executorProvider: EventBase) : BaseKesEventRepository(executorProvider), AdminKitEventBus,
    FlowResultSink {

    fun emit(event: Any) {
        postEvent(event)
    }

    override fun post(event: Any) {
        postEvent(event)
    }

    /** A flow step has ended, whatever its outcome: its waiters may go on. */
    override fun post(result: FlowResult) {
        postEvent(DoneEvent())
    }

    /** Listens to the interaction events from now on. */
    fun execute(listener: EventHandler) {
        addListener(listener)
    }

    fun register(listener: EventHandler) {
        addListener(listener)
    }

    fun unregister(listener: EventHandler) {
        removeListener(listener)
    }
}
