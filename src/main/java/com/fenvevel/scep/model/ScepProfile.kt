package com.fenvevel.scep.model

/**
 * A certificate to enroll over the SCEP connection named [connectionName], and how to renew it.
 */
data class ScepProfile(
    val name: String,
    val connectionName: String,
    val subject: String,
    val privateKeyLength: PrivateKeyLength,
    val privateKeyType: PrivateKeyType,
    val subjectAlternativeNames: List<SubjectAlternateName>,
    val automaticCertificateRenewalEnabled: Boolean,
    val autoRenewalPeriodDays: Int,
) : java.io.Serializable {
    /**
     * RSA key size; [value] is the length in bits.
     */
    enum class PrivateKeyLength(val value: Int) {
        SMALL(1024),
        MEDIUM(2048),
        BIG(4096),
    }

    /**
     * What the key of the enrolled certificate may be used for.
     */
    enum class PrivateKeyType {
        SIGNING,
        ENCRYPTION,
        SIGNING_AND_ENCRYPTION,
    }
}
