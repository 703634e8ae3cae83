package app.trust

import java.security.cert.X509Certificate

/**
 * Decides whether a server's certificate chain is trusted; an untrusted chain makes it throw.
 */
interface CertificateVerifier {
    fun verifyCertificates(certificates: Array<X509Certificate>)
}
