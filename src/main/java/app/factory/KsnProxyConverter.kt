/*
 * Turns admin-side proxy settings into an array of KsnProxy objects, one per configured proxy,
 * decoding each Base64 field along the way. Every proxy gets the same address argument, and
 * missing optional numbers become 0.
 */
package app.factory

import android.util.Base64
import codec.Base64Codec
import codec.Base64Processor
import com.dorrarex.core.featureflags.DebugOptions
import com.norsavia.internal.kpsn.KscCert
import com.norsavia.internal.kpsn.KsnProxy
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData

/**
 * Contains methods for converting ksn proxy related data from admin settings format into
 * KSN compatible format.
 */
class KsnProxyConverter(
    private val base64Processor: Base64Processor,
    private val debugOptions: DebugOptions
) {

    /**
     * An extra function to handle errors within decode process.
     */
    private fun decodeBase64(base64: ByteArray?) =
        if (base64 != null) {
            // Null input, or Base64 that android.util.Base64 rejects with
            // IllegalArgumentException, yields an empty array instead of an error; a processor
            // that is not a Base64Codec still throws ClassCastException.
            try {
                base64Processor as Base64Codec
                Base64.decode(base64, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                byteArrayOf()
            }
        } else {
            byteArrayOf()
        }

    fun buildKsnProxies(data: KsnProxySettingsData, address: String): Array<KsnProxy> {
        return data.ksnProxy.mapIndexed { i, ksnProxy -> KsnProxy().apply {
            this.address = address
            tcpPort = ksnProxy.tcpPort
            // udpPort and each certificate's optional numbers default to 0 when null, while
            // tcpPort is copied without a default.
            udpPort = ksnProxy.udpPort ?: 0

            kpsnSettings = decodeBase64(ksnProxy.kpsnSettings)
            kpsnWithDiscovery = decodeBase64(ksnProxy.kpsnWithDiscovery)
            certsArray = Array(ksnProxy.certsArray.size) { j ->
                KscCert().apply {
                    createTime = ksnProxy.certsArray[j].createTime ?: 0
                    keyBody = decodeBase64(ksnProxy.certsArray[j].keyBody)
                    keyId = ksnProxy.certsArray[j].keyId ?: 0
                    keyType = ksnProxy.certsArray[j].keyType ?: 0
                    ttl = ksnProxy.certsArray[j].ttl ?: 0
                }
            }
        } }.toTypedArray()
    }
}
