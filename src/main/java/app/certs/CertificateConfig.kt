/*
 * Holds two immutable strings; @JvmField exposes reserveCertificate to Java as a plain field
 * without a getter.
 */
package app.certs

class CertificateConfig(
    @JvmField
    val reserveCertificate: String,
    val weakHash: String
)
