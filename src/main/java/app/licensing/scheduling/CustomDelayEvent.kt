package app.licensing.scheduling

import java.util.concurrent.TimeUnit

/**
 * A retry after a given number of minutes (an hour unless given). One that doesn't repeat is
 * followed by no further retry.
 */
class CustomDelayEvent(delayTs: Long, val repeat: Boolean) :
    DelayedEvent(delayTs, if (repeat) NAME else NAME_ONCE) {

    constructor() : this(60, true)

    constructor(minutes: Int, repeat: Boolean) : this(TimeUnit.MINUTES.toMillis(minutes.toLong()), repeat)

    override fun copy(): DelayedEvent = CustomDelayEvent(delayTs, repeat)

    override fun next(): DelayedEvent = if (repeat) CustomDelayEvent(delayTs, true) else TerminalDelayedEvent()

    companion object {
        const val NAME = "custom"
        const val NAME_ONCE = "custom_once"
    }
}
