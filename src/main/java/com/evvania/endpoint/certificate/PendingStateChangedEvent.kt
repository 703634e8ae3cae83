package com.evvania.endpoint.certificate

/**
 * The VPN certificate became pending installation, or stopped being pending.
 */
object PendingStateChangedEvent : CertificateEvent {
    override fun toString(): String = "PendingStateChanged"
}
