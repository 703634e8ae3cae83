package com.evvania.agreements.domain

/**
 * Where the user's GDPR agreements came from, as stored (by [id]) in the GDPR settings section.
 * Nothing stored reads as [UNKNOWN].
 */
enum class GdprAgreementSource(val id: Int) {
    UNKNOWN(0),
    GOOGLE(1);

    companion object {
        /** The sources by their stored id. */
        @JvmField
        val map: Map<Int, GdprAgreementSource> = values().associateBy { it.id }
    }
}
