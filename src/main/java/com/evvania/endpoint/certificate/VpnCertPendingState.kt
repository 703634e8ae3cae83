/*
 * Keeps one VPN-certificate pending flag in private shared preferences and announces each change
 * through the event source.
 */
package com.evvania.endpoint.certificate

import android.content.Context
import android.content.SharedPreferences

class VpnCertPendingState(context: Context, private val eventEmitter: CertificateEventSource) {
    private companion object {
        private const val SHARED_PREF_NAME = "vpn_cert_pending_state_preferences"
        private const val KEY_PENDING = "is_pending"
    }

    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences(
        SHARED_PREF_NAME, Context.MODE_PRIVATE
    )

    /**
     * Stores the pending state and emits [PendingStateChangedEvent].
     *
     * @param pending the boolean state value to set
     */
    fun setPending(pending: Boolean) {

        preferences.edit().putBoolean(KEY_PENDING, pending).apply()

        // Posted after apply(), whose in-memory update is immediate, so listeners that read the
        // flag see the new value.
        eventEmitter.postEvent(PendingStateChangedEvent)
    }

}
