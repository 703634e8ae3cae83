/*
 * Prepares an HTTPS connection for an HDS sync and turns its reply into a ConnectionResult.
 * Callers set the headers and install the TLS socket factory first, because these only apply
 * before the connection opens. They then call sendRequest, which reads the status, picks the body
 * or the error stream, and maps exceptions to negative result codes. Trust checks for the
 * handshake come from the certificate list that the task holds.
 */
package app.hds

import app.connection.ConnectionResult
import app.firmware.NetworkTask
import app.log.AppLog
import app.logging.Logger2
import com.dorrarex.core.featureflags.DebugOptions
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.CertificateTrustManager
import app.io.StreamUtils
import trust.HdsTrustSource
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.TrustManager

/**
 * Network interface for syncing HDS.
 */
class HdsSyncTask(
    val urls: ArrayList<X509Certificate>,
    val settings: Settings,
    val config: HdsResponseParser,
    val featureFlags: DebugOptions
) : NetworkTask() {

    fun setRequestHeaders(connection: HttpsURLConnection) {
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("User-Agent", "Sample Agent")
        // The client id is resolved from the license settings each time headers are set.
        connection.setRequestProperty("x-client-id", DeviceIdProvider.resolveInstallationId(settings.licenseSettings))
    }

    @Throws(KeyManagementException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    fun setTlsSocketFactory(connection: HttpsURLConnection) {
        // A new TLS 1.2 context is built on each call; null key managers mean no client
        // certificate is offered, and a null SecureRandom uses the default source.
        val mSSLContext = SSLContext.getInstance("TLSv1.2")
        mSSLContext.init(null, arrayOf<TrustManager>(CertificateTrustManager(HdsTrustSource(urls))), null)
        connection.sslSocketFactory = mSSLContext.socketFactory
    }

    companion object {

        /**
         * Reads the response of [connection]. Result codes: 0 success, -3 HTTP error,
         * -4 SSL failure, -5 no response, -6 timeout.
         */
        @JvmStatic
        fun sendRequest(connection: HttpsURLConnection): ConnectionResult {
            var responseCode = 0
            var response = ""
            var responseStream: InputStream? = null
            try {
                // Reading responseCode opens the connection and sends the request if that has not
                // happened yet.
                responseCode = connection.responseCode
                // Any status other than 200, including other 2xx codes, is read from errorStream,
                // which may be null, and then the body becomes an empty string.
                responseStream = if (responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }
                response = if (responseStream != null) readResponse(responseStream) else ""
            } catch (e: SocketTimeoutException) {
                val tag = Logger2.tag("e")
                // Each registered sink is cast to AppLog, so a sink of another type would throw
                // ClassCastException here.
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as AppLog).error(tag, "Failed to read data from HttpsUrlConnection due to connection timeout", e)
                }
                return ConnectionResult(-6, e.toString(), null)
            } catch (e: SSLException) {
                val tag = Logger2.tag("e")
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as AppLog).error(tag, "Failed to read data from HttpsUrlConnection response", e)
                }
                return ConnectionResult(-4, e.toString(), null)
            } catch (e: IOException) {
                val tag = Logger2.tag("e")
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as AppLog).error(tag, "Failed to read data from HttpsUrlConnection response", e)
                }
                return ConnectionResult(-5, "No response", null)
            } finally {
                // Runs on every path, including the early returns from the catch blocks.
                StreamUtils.closeQuietly(responseStream)
            }
            // For example, a 404 gives result -3 with the error-stream body and httpErrorCode 404,
            // while a 200 gives 0 with the body and 200.
            val resultCode = if (responseCode == HttpURLConnection.HTTP_OK) 0 else -3
            return ConnectionResult(resultCode, response, responseCode)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readResponse(inputStream: InputStream): String {
            // The platform default charset decodes the bytes, and readLine strips line terminators
            // without adding any back, so a body of "a\nb" comes back as "ab".
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                builder.append(line)
            }
            return builder.toString()
        }
    }
}
