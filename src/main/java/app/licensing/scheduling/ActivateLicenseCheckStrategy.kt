/*
 * Supplies the activation-specific parts that LicenseIntervalWorker needs: a retry delay for each
 * result code, the alarm to schedule, a tag and the Activation request type.
 */
package app.licensing.scheduling

import app.time.TimeProvider
import app.work.LicenseIntervalWorker
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.LicenseActivateEvent
import com.evvania.licensing.LicenseRequest

class ActivateLicenseCheckStrategy(
    eventScheduler: EventScheduler,
    intervalStorage: TimeStorage,
    timeProvider: TimeProvider,
) : LicenseIntervalWorker(
    eventScheduler,
    intervalStorage,
    timeProvider
) {

    @JvmField
    val strategyName = "ActivateLicenseIntervalCheckStrategy"

    // Maps each result code to the delay applied before the next attempt.
    override fun createInterval(errorCode: Int): DelayedEvent? =
        mutableMapOf<Int, DelayedEvent>().also {
            // The map is rebuilt on every call. A code in none of these lists, such as 7, 14 or
            // 20, returns null.
            listOf(
                1, 4, 5, 8, 9, 10, 13, 15, 16, 18, 22, 23, 24, 25, 26, 27, 28, 29,
            ).forEach { code ->
                it[code] = ShortDelayEvent()
            }
            listOf(998, 999).forEach { code ->
                it[code] = DeferredDelayEvent()
            }
            listOf(
                0, 2, 3, 6, 11, 21, 1000,
            ).forEach { code ->
                it[code] = LongDelayEvent()
            }
            // Code 12 alone gets a custom delay of 45 built with the flag false. That is the flag
            // fromJson gives when it reads the NAME_ONCE name.
            it[12] = CustomDelayEvent(Integer.valueOf(45), false)
        }[errorCode]

    /**
     * The deadline passed in goes into the activation alarm unchanged.
     */
    override fun createAlarm(deadlineTs: Long): AlarmEvent =
        LicenseActivateEvent(deadlineTs)

    override fun getTag(): String = strategyName

    override fun getRequestType(): LicenseRequest.Type = LicenseRequest.Type.Activation
}
