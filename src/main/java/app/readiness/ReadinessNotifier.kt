package app.readiness

import com.evvania.events.BaseKesEventRepositoryImpl
import com.evvania.events.EventBase

/**
 * Carries the startup progress to its listeners: an event each time one of the startup checks
 * becomes ready, and one when startup has completed.
 */
open class ReadinessNotifier(executorProvider: EventBase) : BaseKesEventRepositoryImpl(executorProvider)
