package com.evvania.events

/**
 * An event repository: events posted here reach the registered [EventHandler]s on the event
 * executor and the collectors of [readOnlyEventFlow]. Subclasses only give a repository its own
 * type, so that each kind of event travels on its own repository.
 */
open class BaseKesEventRepository(eventExecutorProvider: EventBase) :
    BaseKesEventRepositoryImpl(eventExecutorProvider) {

    /**
     * Same as [addListener].
     */
    fun subscribe(listener: EventHandler) {
        addListener(listener)
    }
}
