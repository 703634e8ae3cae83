// Stand-in for the RuStore SDK's reactive dispatcher lock (ru.rustore.sdk.reactive, not served): the monitor that guards the creation of its dispatchers.
package dispatcher

object ReactiveLocks {
    /** Held while a dispatcher is created or read for the first time. */
    @JvmField
    val lock = Any()
}
