package pinning

import android.util.Base64
import app.cert.CertificateOperations
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.KioskExitHandler
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Gives the TLS setup for downloads from the administration server: a server is trusted when the
 * system trusts its chain, or when its certificate is the main or reserve Security Center
 * certificate stored in the administration settings.
 */
class CertificatePinner(
    val settingsProvider: SettingsProvider,
    val certificateOperations: CertificateOperations,
    val kioskExitHandler: KioskExitHandler,
) {

    fun provide(): Pair<SSLSocketFactory, X509TrustManager> {
        val trustManager = PinningTrustManager(systemTrustManager(), ::pinnedCertificates)
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), null)
        return Pair(context.socketFactory, trustManager)
    }

    private fun pinnedCertificates(): List<X509Certificate> {
        val settings = settingsProvider.administrationSettings
        return listOf(
            settings.securityCenterMainSslCertificateBase64,
            settings.securityCenterReserveSslCertificateBase64,
        ).mapNotNull { decode(it) }
    }

    private fun decode(base64: String?): X509Certificate? {
        if (base64.isNullOrEmpty()) {
            return null
        }
        return try {
            val der = Base64.decode(base64, Base64.DEFAULT)
            CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(der)) as X509Certificate
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: CertificateException) {
            null
        }
    }

    private fun systemTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private class PinningTrustManager(
        private val system: X509TrustManager,
        private val pinned: () -> List<X509Certificate>,
    ) : X509TrustManager {

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            system.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            try {
                system.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                val leaf = chain.firstOrNull() ?: throw e
                if (pinned().none { it == leaf }) {
                    throw e
                }
                leaf.checkValidity()
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = system.acceptedIssuers
    }
}
