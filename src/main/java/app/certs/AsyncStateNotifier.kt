package app.certs

import app.flow.FlowStateListener
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventBase
import com.evvania.libadminkit.flow.AsyncState

/**
 * Tells its listeners each [AsyncState] a server interaction goes through (connecting, syncing,
 * installing a certificate, finished).
 */
class AsyncStateNotifier(executorProvider: EventBase) : BaseKesEventRepository(executorProvider), AsyncStateListener,
    FlowStateListener {

    fun publish(state: AsyncState) {
        postEvent(state)
    }

    override fun onStateChanged(state: AsyncState) {
        publish(state)
    }

    override fun onState(state: AsyncState) {
        publish(state)
    }
}
