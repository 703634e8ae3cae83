/*
 * Builds a TLS SSLContext that gets a client key manager only when a certificate chain and private
 * key are given. Its trust decisions come from a CertificateTrustManager built from the activation
 * pair. The context's socket factory is wrapped so that every socket gets its protocols adjusted,
 * and it is returned together with that trust manager. The two volatile fields hold such a pair
 * and its creation data, and writes to them are visible across threads.
 */
package app.tls

import app.core.ActivationPair
import app.log.AppLog
import app.logging.Logger2
import com.evvania.endpoint.androidforwork.SecurityCenterKeyManager
import com.evvania.endpoint.certificate.CertificateKeyPair
import com.evvania.libadminkit.CertificateTrustManager
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext

object SslSocketFactoryBuilder {
    
    @JvmField
    @Volatile
    var cachedPair: Pair<TlsProtocolSocketFactory, CertificateTrustManager>? = null
    
    @JvmField
    @Volatile
    var cachedCreationData: CreationData? = null
    
    @JvmStatic
    @Throws(KeyManagementException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    fun createSslSocketFactory(generalCertData: CertificateKeyPair?, activationPair: ActivationPair): Pair<TlsProtocolSocketFactory, CertificateTrustManager> {
        val sslContext = SSLContext.getInstance("TLS")
        
        val keyManagers: Array<KeyManager>
        
        when {
            generalCertData != null -> {
                val certificateChain = generalCertData.certificates
                val privateKey = generalCertData.privateKey
                keyManagers = arrayOf(SecurityCenterKeyManager(certificateChain, privateKey))
                val tag = Logger2.tag("SslSocketFactoryBuilder")
                // Each registered logger gets the message, and the cast expects every entry to be
                // an AppLog.
                for (logger in Logger2.getInstance().loggers as Set<*>) {
                    (logger as AppLog).log(tag, "Create SSL connection with General certificate", null)
                }
            }
            
            else -> {
                // With an empty key manager array the context has no client certificate to offer
                // during the handshake.
                keyManagers = arrayOf()
                val tag = Logger2.tag("SslSocketFactoryBuilder")
                for (logger in Logger2.getInstance().loggers as Set<*>) {
                    (logger as AppLog).log(tag, "Create SSL connection without General certificate", null)
                }
            }
        }
        
        val trustManager = CertificateTrustManager(activationPair)
        
        // A null SecureRandom lets the provider choose its default randomness source.
        sslContext.init(keyManagers, arrayOf(trustManager), null)
        
        val baseSSLSocketFactory = sslContext.socketFactory
        val tlsProtocolSocketFactory = TlsProtocolSocketFactory(baseSSLSocketFactory)
        val result = Pair(tlsProtocolSocketFactory, trustManager)
        
        return result
    }
}
