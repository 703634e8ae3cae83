package app.packages

import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Carries the changes of installed packages to listeners and collectors. The package broadcast
 * receiver posts one [AppEvent] per change.
 */
open class InstalledPackagesEventRepository(executorProvider: EventBase) :
    BaseKesEventRepository(executorProvider), PackageEventSource {

    /** The package events only; anything else posted here is skipped. */
    val events: Flow<AppEvent> = readOnlyEventFlow.filterIsInstance<AppEvent>()
}
