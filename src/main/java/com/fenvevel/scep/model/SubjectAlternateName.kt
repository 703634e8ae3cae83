package com.fenvevel.scep.model

/**
 * One subject alternative name of a requested certificate.
 */
data class SubjectAlternateName(
    val type: SubjectAlternateNameType,
    val value: String,
) : java.io.Serializable {
    enum class SubjectAlternateNameType {
        OTHER,
        EMAIL_ADDRESS,
        X400_ADDRESS,
        REGISTERED_ID,
        USER_PRINCIPAL_NAME,
        DNS_NAME,
        EDI_PARTY_NAME,
        URL,
        IP_ADDRESS,
    }
}
