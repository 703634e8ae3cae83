package conversion

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Converts amounts of time to the raw value that [kotlin.time.Duration] keeps.
 */
object DurationConverter {
    /** The largest number of nanoseconds a duration keeps as nanoseconds. */
    private const val MAX_NANOS = 4_611_686_018_426_999_999L

    /**
     * The raw value of [value] [unit]s: the nanoseconds shifted left by one, or, where the
     * nanoseconds do not fit, the milliseconds shifted left by one with the low bit set.
     */
    @JvmStatic
    fun toRawDuration(value: Int, unit: DurationUnit): Long {
        val duration = value.toDuration(unit)
        val nanos = duration.inWholeNanoseconds
        return if (nanos in -MAX_NANOS..MAX_NANOS) {
            nanos shl 1
        } else {
            (duration.inWholeMilliseconds shl 1) + 1
        }
    }
}
