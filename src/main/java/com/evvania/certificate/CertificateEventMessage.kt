/*
 * Builds a log line for a certificate alias only when invoked, choosing the text by event code.
 */
package com.evvania.certificate

import com.evvania.kmsshared.MessageSupplier

class CertificateEventMessage(
    private val mAlias: String,
    private val mEventCode: Int
) : MessageSupplier {

    override fun invoke(): String {
        // Only EVENT_CODE_INSTALLED (0) selects the install text; every other code gives the
        // migration text.
        return when (mEventCode) {
            EVENT_CODE_INSTALLED -> "Detected that $mAlias was installed in system storage"
            else -> "Migrated key with alias $mAlias to new repository"
        }
    }

    companion object {
        const val EVENT_CODE_INSTALLED = 0
    }
}
