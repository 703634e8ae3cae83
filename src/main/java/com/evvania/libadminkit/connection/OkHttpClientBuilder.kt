/*
 * Builds OkHttp clients that share one lazily created base client and one cached TLS socket
 * factory. createClient takes a lock on SslSocketFactoryBuilder, collects the connection
 * parameters into a CreationData and compares them with the cached ones. It rebuilds the socket
 * factory and trust manager pair only when the parameters differ or nothing is cached. It then
 * derives a new client from the shared base with that pair, optionally clearing its timeouts.
 */
package com.evvania.libadminkit.connection

import app.cert.CertificateOperations
import app.core.ActivationPair
import com.evvania.endpoint.certificate.CertificateCallback
import com.evvania.endpoint.certificate.CertificateRepository
import com.evvania.libadminkit.TrustedSubjectsCertificateChecker
import app.trust.CertificateHashChecker
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import app.tls.CreationData
import app.tls.SslSocketFactoryBuilder

internal object OkHttpClientBuilder {

    /**
     * Built on first use and then reused; every client from createClient starts from this builder
     * state.
     */
    private val sharedOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionSpecs(
                listOf(
                    okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS)
                        .apply {
                            tlsVersions(
                                TlsVersion.TLS_1_1,
                                TlsVersion.TLS_1_2,
                                TlsVersion.TLS_1_3
                            )
                        }
                        .build()
                )
            )
            .hostnameVerifier(AcceptAllHostnameVerifier())
            .build()
    }

    @Throws(KeyManagementException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    fun createClient(
        host: String,
        knownCertificates: List<X509Certificate>,
        certificateProvider: CertificateCallback,
        certificateHashChecker: CertificateHashChecker,
        certificatesHelper: CertificateOperations,
        trustedSubjectCertificateList: ArrayList<String>,
        hasTimeouts: Boolean
    ): OkHttpClient {
        // Locking on SslSocketFactoryBuilder keeps the compare and the update of cachedPair and
        // cachedCreationData atomic, so concurrent callers never see one field changed without the
        // other.
        val sslSocketFactoryTrustManagerPair = synchronized(SslSocketFactoryBuilder) {
            // Throws ClassCastException if the provider is not a CertificateRepository.
            val commonCertificate = (certificateProvider as CertificateRepository).getCommonCertificate()
            val creationData = CreationData(host, knownCertificates, trustedSubjectCertificateList, commonCertificate)
            val cachedPair = SslSocketFactoryBuilder.cachedPair
            // The factory is rebuilt only when the connection parameters changed since the last call
            if (creationData != SslSocketFactoryBuilder.cachedCreationData || cachedPair == null) {
                // The accepted subjects are the host followed by the extra trusted subjects; host
                // "a" with ["b", "c"] gives ["a", "b", "c"].
                val subjectsChecker = TrustedSubjectsCertificateChecker(
                    listOf(host) + trustedSubjectCertificateList,
                    certificateHashChecker,
                    certificatesHelper
                )
                // The server chain is judged by the subjects checker alone (no delegate trust
                // manager); the known certificates only key the cached factory.
                val pair = SslSocketFactoryBuilder.createSslSocketFactory(commonCertificate, ActivationPair(null, subjectsChecker))
                // Both cache fields are written together under the lock, so the next call can
                // reuse the pair whenever its CreationData matches.
                SslSocketFactoryBuilder.cachedPair = pair
                SslSocketFactoryBuilder.cachedCreationData = creationData
                pair
            } else {
                cachedPair
            }
        }

        // The first element is the socket factory and the second its trust manager; OkHttp needs
        // both passed together.
        val sslSocketFactory = sslSocketFactoryTrustManagerPair.first
        val trustManager = sslSocketFactoryTrustManagerPair.second

        // newBuilder copies the shared client's settings and reuses its resources rather than
        // starting from defaults.
        val builder = sharedOkHttpClient
            .newBuilder()
            .sslSocketFactory(sslSocketFactory, trustManager)

        // A zero timeout means no timeout
        if (!hasTimeouts) {
            // Only the connect and read timeouts are cleared; every other timeout keeps the base
            // client's value.
            builder.connectTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
        }

        return builder.build()
    }
}
