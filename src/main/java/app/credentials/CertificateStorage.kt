package app.credentials

import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager

/**
 * Keeps certificates and private keys under aliases in a key store of the app.
 */
interface CertificateStorage {
    /** The store, or null before anything was stored. */
    val keyStore: KeyStore?

    fun getCertificate(alias: String): X509Certificate?

    fun getPrivateKeyEntry(alias: String): KeyStore.PrivateKeyEntry?

    fun setCertificate(certificate: X509Certificate, alias: String)

    fun setPrivateKey(alias: String, privateKey: PrivateKey, chain: Array<X509Certificate>?)

    /** Returns the save result; false when nothing is stored. */
    fun removeEntry(alias: String): Boolean

    fun getTrustManagers2(): Array<TrustManager>

    fun privateKeyEntry(alias: String): KeyStore.PrivateKeyEntry? = getPrivateKeyEntry(alias)

    fun insertCertAndKey(keyAlias: String, privateKey: PrivateKey, certAndChain: Array<X509Certificate>) =
        setPrivateKey(keyAlias, privateKey, certAndChain)
}
