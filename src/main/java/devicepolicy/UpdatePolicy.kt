package devicepolicy

/**
 * The system update policy that a device owner sets: updates install at once, only inside a
 * daily window, or are postponed.
 */
sealed class UpdatePolicy

object AutomaticUpdatePolicy : UpdatePolicy()

/** Updates install between [windowStart] and [windowEnd], in minutes after local midnight. */
class WindowedUpdatePolicy(val windowStart: Int, val windowEnd: Int) : UpdatePolicy()

object PostponedUpdatePolicy : UpdatePolicy()
