package app.licensing.scheduling

import java.util.concurrent.TimeUnit

/**
 * A retry soon after a passing failure: half an hour first, each next wait doubled up to a day.
 */
class ShortDelayEvent(delayTs: Long = FIRST) : DelayedEvent(delayTs, NAME) {

    override fun copy(): DelayedEvent = ShortDelayEvent(delayTs)

    override fun next(): DelayedEvent = ShortDelayEvent(minOf(delayTs * 2, LAST))

    companion object {
        const val NAME = "short"
        private val FIRST = TimeUnit.MINUTES.toMillis(30)
        private val LAST = TimeUnit.DAYS.toMillis(1)
    }
}
