/*
 * Supplies a polymorphic serializer for Interval by building a SealedClassSerializer that pairs
 * each of the four listed subclasses with its generated serializer.
 */
package com.evvania.licensing.intervalcheck

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer as b_2
import kotlinx.serialization.SealedClassSerializer as e_2

/** Builds the sealed-class serializer covering every [Interval] subtype. */
internal object IntervalSerializerProvider : () -> b_2<Interval> {

    /**
     * Opt-in is required because this SealedClassSerializer constructor is internal serialization
     * API. Subclasses and serializers are matched by array position, so each pair must share the
     * same index.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): b_2<Interval> =
        e_2(
            Interval::class.java.name,
            Interval::class,
            arrayOf(
                PendingThreatAlert::class,
                PendingThreatReport::class,
                SessionPeerConnectionListener::class,
                TelemetryIconEventBuilder::class),
            arrayOf(
                PendingThreatAlert.serializer(),
                PendingThreatReport.serializer(),
                SessionPeerConnectionListener.serializer(),
                TelemetryIconEventBuilder.serializer()),
            arrayOf<Annotation>())
}
