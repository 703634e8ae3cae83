package app.licensing.scheduling

/**
 * No further retry: the check waits for a new reason to run.
 */
class TerminalDelayedEvent : DelayedEvent(0L, NAME) {

    override fun copy(): DelayedEvent = TerminalDelayedEvent()

    override fun next(): DelayedEvent = TerminalDelayedEvent()

    companion object {
        const val NAME = "terminal"
    }
}
