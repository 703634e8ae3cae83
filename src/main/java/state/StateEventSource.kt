package state

import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventBase

/**
 * The repository that [StateEvent]s travel on.
 */
class StateEventSource(eventBase: EventBase) : BaseKesEventRepository(eventBase)
