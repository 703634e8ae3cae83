package app.certs

import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventBase
import com.evvania.libadminkit.flow.AsyncState

/**
 * Tells its listeners each [AsyncState] a server interaction goes through (connecting, syncing,
 * installing a certificate, finished).
 */
class AsyncStateNotifier(executorProvider: EventBase) : BaseKesEventRepository(executorProvider), AsyncStateListener {

    fun publish(state: AsyncState) {
        postEvent(state)
    }

    override fun onStateChanged(state: AsyncState) {
        publish(state)
    }
}
