/*
 * Base type for retry intervals. Each one writes itself as JSON with delay_ts and name fields
 * through a shared mapper and is rebuilt from that JSON by its name, so a subclass's name must
 * match a case in fromJson to survive a round trip.
 */
package app.licensing.scheduling

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty as z_2
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.jacksonMapperBuilder
import java.io.StringWriter

abstract class DelayedEvent(
    @get:z_2("delay_ts") val delayTs: Long,
    @get:z_2("name") val name: String
) {

    abstract fun copy(): DelayedEvent

    /**
     * The interval to wait after this one has passed without success.
     */
    abstract fun next(): DelayedEvent

    /**
     * Always returns JSON built from the delay_ts and name getters. Because it is final,
     * subclasses cannot replace it.
     */
    final override fun toString(): String {
        val result = StringWriter()
        mapper.writeValue(result, this)
        return result.toString()
    }

    companion object {
        /**
         * One mapper shared by every instance, used for both toString output and reading values
         * back.
         */
        @JvmField
        val mapper: JsonMapper = jacksonMapperBuilder().build()

        /**
         * Reads a saved interval back as the kind its name gives.
         */
        @JvmStatic
        @JsonCreator
        fun fromJson(@z_2("delay_ts") delayTs: Long, @z_2("name") name: String): DelayedEvent = when (name) {
            // Only short and custom intervals keep the saved delayTs. The others are rebuilt from
            // their constructor defaults and drop the saved value. A name matching no case becomes
            // DefaultDelayedEvent instead of failing.
            ShortDelayEvent.NAME -> ShortDelayEvent(delayTs)
            LongDelayEvent.NAME -> LongDelayEvent()
            DeferredDelayEvent.NAME -> DeferredDelayEvent()
            CustomDelayEvent.NAME -> CustomDelayEvent(delayTs, true)
            CustomDelayEvent.NAME_ONCE -> CustomDelayEvent(delayTs, false)
            TerminalDelayedEvent.NAME -> TerminalDelayedEvent()
            else -> DefaultDelayedEvent()
        }
    }
}
