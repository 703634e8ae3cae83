package app.licensing.scheduling

import java.util.concurrent.TimeUnit

/**
 * A retry put off for six hours while the service is unavailable; after that, daily.
 */
class DeferredDelayEvent : DelayedEvent(TimeUnit.HOURS.toMillis(6), NAME) {

    override fun copy(): DelayedEvent = DeferredDelayEvent()

    override fun next(): DelayedEvent = LongDelayEvent()

    companion object {
        const val NAME = "deferred"
    }
}
