package app.certs

import com.evvania.events.BaseKesEventRepositoryImpl
import com.evvania.events.EventBase
import com.evvania.libadminkit.flow.AsyncState

/**
 * Tells its listeners each [AsyncState] a server interaction goes through (connecting, syncing,
 * installing a certificate, finished).
 */
class AsyncStateNotifier(executorProvider: EventBase) : BaseKesEventRepositoryImpl(executorProvider) {

    fun notifyState(state: AsyncState) {
        postEvent(state)
    }
}
