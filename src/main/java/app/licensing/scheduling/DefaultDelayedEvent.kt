package app.licensing.scheduling

import java.util.concurrent.TimeUnit

/**
 * The interval for a result no strategy names: the regular daily check.
 */
class DefaultDelayedEvent : DelayedEvent(TimeUnit.DAYS.toMillis(1), NAME) {

    override fun copy(): DelayedEvent = DefaultDelayedEvent()

    override fun next(): DelayedEvent = DefaultDelayedEvent()

    companion object {
        const val NAME = "default"
    }
}
