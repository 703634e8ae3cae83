package com.evvania.antiphishing.notifications

import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards each change of the observed setting to the producer's channel; the receiver reads the
 * access state again.
 */
internal class SettingsContentObserver(
    private val producer: ProducerScope<Boolean>,
    handler: Handler,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        producer.trySend(selfChange)
    }
}
