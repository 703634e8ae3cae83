/*
 * Supplies one fixed key and certificate set to TLS, in one of two roles chosen by the
 * constructor. The three-argument constructor sets mode 0: only the server alias choices return
 * the given alias, and the chain is that single certificate. The chain constructor sets mode 1:
 * only the client alias choices return the fixed alias SecurityCenterCertCommon. Key and chain
 * lookups return data only for an exactly matching alias, and both alias list methods return null.
 */
package com.evvania.endpoint.androidforwork

import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedKeyManager

class SecurityCenterKeyManager : X509ExtendedKeyManager {
    // 0: single certificate under a given alias (server side); 1: certificate chain under the common alias (client side)
    val mode: Int
    val alias: String?
    val certChain: Array<X509Certificate?>
    val privateKey: PrivateKey?


    constructor(alias: String?, key: PrivateKey?, cert: X509Certificate?) {
        mode = 0
        this.alias = alias
        // Wrapped as a one-element chain, which holds null if cert was null.
        certChain = arrayOf<X509Certificate?>(cert)
        privateKey = key
    }

    constructor(certChain: Array<X509Certificate?>, key: PrivateKey?) {
        mode = 1
        this.certChain = certChain
        this.alias = "SecurityCenterCertCommon"
        privateKey = key
    }

    override fun chooseClientAlias(
        keyTypes: Array<String?>?,
        issuers: Array<Principal?>?,
        socket: Socket?
    ): String? {
        when (mode) {
            // Mode 0 acts only as a server, so no client alias is chosen here and the client side
            // presents no certificate from this manager.
            0 -> return null
            else -> return alias
        }
    }

    override fun chooseEngineClientAlias(
        keyTypes: Array<String?>?,
        issuers: Array<Principal?>?,
        engine: SSLEngine?
    ): String? {
        when (mode) {
            0 -> return null
            else -> return alias
        }
    }

    override fun chooseServerAlias(
        keyType: String?,
        issuers: Array<Principal?>?,
        socket: Socket?
    ): String? {
        when (mode) {
            0 -> return alias
            else -> return null
        }
    }

    override fun chooseEngineServerAlias(
        keyType: String?,
        issuers: Array<Principal?>?,
        engine: SSLEngine?
    ): String? {
        when (mode) {
            0 -> return alias
            else -> return null
        }
    }

    override fun getCertificateChain(alias: String?): Array<X509Certificate?>? {
        when (mode) {
            // In mode 0 the stored alias must be non-null, because the non-null assertion throws
            // before the comparison; in mode 1 a non-matching or null argument simply returns
            // null.
            0 -> return if (this.alias!! == alias) certChain else null
            else -> return if (alias == this.alias) certChain else null
        }
    }

    override fun getClientAliases(keyType: String?, issuers: Array<Principal?>?): Array<String?>? {
        return null
    }

    override fun getPrivateKey(alias: String?): PrivateKey? {
        when (mode) {
            // Follows the same alias rule as getCertificateChain, so the key and the chain are
            // always released together.
            0 -> return if (this.alias!! == alias) privateKey else null
            else -> return if (alias == this.alias) privateKey else null
        }
    }

    override fun getServerAliases(keyType: String?, issuers: Array<Principal?>?): Array<String?>? {
        return null
    }
}
