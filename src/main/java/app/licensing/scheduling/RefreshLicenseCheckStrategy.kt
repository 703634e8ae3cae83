/*
 * Supplies the refresh-specific parts that LicenseIntervalWorker needs: a retry delay per result
 * code, a refresh alarm, a tag and the Refresh request type. Its code table differs from the
 * activation strategy's even where the two share codes.
 */
package app.licensing.scheduling

import app.time.TimeProvider
import app.work.LicenseIntervalWorker
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.LicenseRefreshEvent
import com.evvania.licensing.LicenseRequest

class RefreshLicenseCheckStrategy(
    eventScheduler: EventScheduler,
    intervalStorage: TimeStorage,
    timeProvider: TimeProvider,
) : LicenseIntervalWorker(
    eventScheduler,
    intervalStorage,
    timeProvider
) {

    @JvmField
    val strategyName = "RefreshLicenseIntervalCheckStrategy"

    @JvmField
    val requestType = LicenseRequest.Type.Refresh

    // Maps each result code to the delay applied before the next attempt.
    override fun createInterval(errorCode: Int): DelayedEvent? =
        mutableMapOf<Int, DelayedEvent>().also {
            // The map is rebuilt on each call. Fewer codes are mapped than for activation, so
            // codes such as 2, 3 or 4 return null here.
            listOf(
                1,
                5,
                14,
                18,
            ).forEach { code ->
                it[code] = ShortDelayEvent()
            }
            // Codes 0 and 17 use a CustomDelayEvent with its default arguments. Code 0 gets a long
            // delay in the activation strategy.
            listOf(
                0,
                17,
            ).forEach { code ->
                it[code] = CustomDelayEvent()
            }
            // Code 12 matches activation: a custom delay of 45 with the flag false, which fromJson
            // pairs with NAME_ONCE.
            it[12] = CustomDelayEvent(Integer.valueOf(45), false)

            listOf(
                998,
                999,
            ).forEach { code ->
                it[code] = DeferredDelayEvent()
            }
            // Code 1000 gets the long delay in both strategies. Code 19 gets it only here.
            listOf(
                19,
                1000,
            ).forEach { code ->
                it[code] = LongDelayEvent()
            }
        }[errorCode]

    override fun createAlarm(deadlineTs: Long): AlarmEvent =
        LicenseRefreshEvent(deadlineTs)

    override fun getTag(): String = strategyName

    /**
     * Returns the stored field, so this value and the public requestType field always agree.
     */
    override fun getRequestType(): LicenseRequest.Type = requestType
}
