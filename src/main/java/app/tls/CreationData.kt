/*
 * Groups a host, its known certificates, extra trusted subject names and an optional client
 * certificate.
 */
package app.tls

import com.evvania.endpoint.certificate.CertificateKeyPair

data class CreationData(
    val host: String,
    val knownCertificates: List<*>,
    val additionSslTrustedSubjectNames: List<*>,
    val generalCertData: CertificateKeyPair?
)
