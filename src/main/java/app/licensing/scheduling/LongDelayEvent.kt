package app.licensing.scheduling

import java.util.concurrent.TimeUnit

/**
 * A retry the next day, again each day while the failure lasts.
 */
class LongDelayEvent : DelayedEvent(TimeUnit.DAYS.toMillis(1), NAME) {

    override fun copy(): DelayedEvent = LongDelayEvent()

    override fun next(): DelayedEvent = LongDelayEvent()

    companion object {
        const val NAME = "long"
    }
}
