package com.evvania.libadminkit.domain.ksn

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads one KSN proxy from the JSON text the administration server sends for it: its ports, its
 * KPSN configurations and its certificates. Binary values arrive Base64 encoded and are kept that
 * way; they are decoded when the proxy is handed to KSN.
 */
object KsnProxyJson {

    /** The proxy described by [text]; null when [text] is not a proxy description. */
    @JvmStatic
    fun parse(text: String): KsnProxy? =
        try {
            val json = JSONObject(text)
            val certs = json.optJSONArray("certsArray")
            KsnProxy(
                certsArray = (0 until (certs?.length() ?: 0)).map { i -> parseCert(certs!!.getJSONObject(i)) },
                tcpPort = json.getInt("tcpPort"),
                udpPort = optInt(json, "udpPort"),
                kpsnSettings = optBase64(json, "kpsnSettings"),
                kpsnWithDiscovery = optBase64(json, "kpsnWithDiscovery")
            )
        } catch (e: JSONException) {
            null
        }

    private fun parseCert(json: JSONObject): KscCert =
        KscCert(
            keyBody = json.getString("keyBody").toByteArray(),
            createTime = optInt(json, "createTime"),
            keyId = optInt(json, "keyId"),
            keyType = optInt(json, "keyType"),
            ttl = optInt(json, "ttl")
        )

    private fun optInt(json: JSONObject, name: String): Int? =
        if (json.has(name) && !json.isNull(name)) json.getInt(name) else null

    private fun optBase64(json: JSONObject, name: String): ByteArray? =
        if (json.has(name) && !json.isNull(name)) json.getString(name).toByteArray() else null
}
