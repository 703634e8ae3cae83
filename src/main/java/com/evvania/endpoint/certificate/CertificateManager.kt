package com.evvania.endpoint.certificate

import app.cert.CertificateOperations
import com.evvania.libadminkit.Certificate.Type
import com.evvania.libadminkit.CertificateEntry
import app.credentials.CertificateStorage
import app.credentials.KeyStoreManager
import app.log.AppLog
import app.logging.Logger2
import app.text.AlarmEventUtils
import java.security.GeneralSecurityException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.Collections
import javax.net.ssl.TrustManager

class CertificateManager(
    private val keyStoreAccess: CertificateStorage,
    private val certificateProvider: CertificateOperations,
    private val eventEmitter: CertificateEventSource
) : CertificateStore {

    /**
     * Returns the [CertificateEntry] stored for [type], or null if there is none
     * or it can't be encoded.
     */
    @Synchronized
    override fun getCertificateByType(type: Type): CertificateEntry? {
        val alias = getAliasForType(type)
        val pair = keyStoreAccess.getPrivateKeyEntry(alias) ?: return null
        try {
            val chain = pair.certificateChain as Array<X509Certificate>
            val key = pair.privateKey
            // Typed entries are built with an empty alias, while buildCertificateInfos passes the
            // stored alias.
            return certificateProvider.createCredentials(chain, key, type, "")
        } catch (e: CertificateEncodingException) {
            val msg = "Failed to get Certificate encoded representation for alias=$alias"
            val tag = AppLog.tag("t")
            for (logger in AppLog.getInstance().loggers as Set<*>) {
                (logger as app.log.LogSink).error(tag, msg, e)
            }
        }
        // Reached only after an encoding failure. A missing entry already returned null above.
        return null
    }

    /**
     * Returns the certificate for the given [alias], or null
     * if there is no certificate for that [alias].
     */
    override fun loadCertificate(alias: String): X509Certificate? =
        keyStoreAccess.getCertificate(alias)

    /**
     * Returns a map of the encoded bytes of all root certificates,
     * indexed by Alias.
     */
    override fun getCertificatesByAlias(): Map<String, ByteArray> {
        val result = HashMap<String, ByteArray>()
        val rootAliases = getRootAliases()
        for (rootCertAlias in rootAliases) {
            // Roots that cannot be loaded are skipped. An encoding failure is logged and the
            // remaining roots are still returned.
            val x509Certificate = findCertificate(rootCertAlias) ?: continue
            try {
                val encodedCertificate = x509Certificate.encoded
                result[rootCertAlias] = encodedCertificate
            } catch (e: CertificateEncodingException) {
                val tag = AppLog.tag("t")
                for (logger in AppLog.getInstance().loggers as Set<*>) {
                    (logger as app.log.LogSink).error(tag, "Failed to get encoded root certificate", e)
                }
            }
        }
        return result
    }

    /**
     * Returns the aliases of the Root certificates available in our KeyStore.
     */
    fun getRootAliases(): List<String> {
        val result = mutableListOf<String>()

        // A null key store gives an empty list. Only certificate entries count, so key entries
        // under a "Root_" alias are ignored.
        val aliases = keyStoreAccess.keyStore?.let { keyStore ->
            Collections.list(keyStore.aliases()).filter(keyStore::isCertificateEntry)
        }.orEmpty()

        for (alias in aliases) {
            // root cert have a special alias prefix, e.g. "Root_MyCertRoot"
            if (alias.startsWith("Root_")) {
                // The prefix is stripped so the result can be passed to findCertificate, which
                // adds it back: "Root_MyCertRoot" becomes "MyCertRoot".
                result.add(alias.replaceFirst("Root_", ""))
            }
        }

        return result
    }

    /**
     * Stores the certificate chain and private key of [certificateEntry] under its alias.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class)
    override fun installCertificate(certificateEntry: CertificateEntry) {
        val certificates = certificateProvider.readCertificateChain(certificateEntry)
        val privateKey = certificateProvider.readPrivateKey(certificateEntry)
        // Both parts are checked before anything is written, so a partial entry is never stored
        // and no event is emitted.
        if (certificates.isEmpty() || privateKey == null)
            throw GeneralSecurityException("Incorrect certificate data")

        // Stored under the alias from getAlias2, not under getAliasForType.
        keyStoreAccess.setPrivateKey(
            alias = getAlias2(certificateEntry),
            privateKey = privateKey,
            chain = certificates
        )
        // Emitted only if setPrivateKey returned without throwing.
        eventEmitter.postEvent(CertificateChangedEvent(certificateEntry.type))
    }

    override fun getAlias2(credentials: CertificateEntry): String =
        CertificateNames.getCertificateDisplayName(this, credentials)

    /**
     * Get alias for a given [certType].
     */
    override fun getAliasForType(certType: Type): String = when (certType) {
        // Only these five types have an alias. Any other type throws IllegalArgumentException,
        // which also escapes getCertificateByType and removeCertificate.
        Type.Common -> "SecurityCenterCertCommon"
        Type.VPN -> "VpnCert"
        Type.Mail -> "MailCert"
        Type.AfwServer -> "AfwServerCert"
        Type.AfwClient -> "AfwClientCert"
        else -> throw IllegalArgumentException("Unexpected certificate type: $certType")
    }

    /**
     * Stores [certificate] to be used as root when verifying peers.
     * It's stored under [alias] with the root prefix.
     */
    @Throws(KeyStoreException::class)
    override fun storeCertificate(certificate: X509Certificate, alias: String) =
        keyStoreAccess.setCertificate(
            certificate = certificate,
            alias = AlarmEventUtils.joinStrings("Root_", alias)
        )

    /**
     * Tries to find the root certificate for a given [alias].
     */
    override fun findCertificate(alias: String): X509Certificate? =
        loadCertificate("Root_" + alias)

    /**
     * Returns [TrustManager] array that is initialized with the key store.
     */
    @Synchronized
    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    override fun getTrustManagers(): Array<TrustManager>? =
        keyStoreAccess.getTrustManagers2()

    /**
     * Returns [CertificateEntry] objects for all mail certificates that are present in the
     * certificate store.
     */
    override fun getMailCertificateNames(): List<CertificateEntry> =
        buildCertificateInfos(Type.Mail, CertificateStore.MAIL_CERT_NAMES)

    /**
     * Returns [CertificateEntry] objects for all VPN certificates that are present in the
     * certificate store.
     */
    override fun getVpnCertificateNames(): List<CertificateEntry> =
        buildCertificateInfos(Type.VPN, CertificateStore.VPN_CERT_NAMES)

    override fun parseAliasPair(alias: String): Pair<Array<X509Certificate>, PrivateKey>? {
        val entry = keyStoreAccess.getPrivateKeyEntry(alias) ?: return null
        // The safe cast makes a chain that is not an X509Certificate array yield null instead of
        // throwing.
        val certificateChain = entry.certificateChain as? Array<X509Certificate> ?: return null
        return certificateChain to entry.privateKey
    }

    /**
     * Results keep the order of the alias list. Missing entries, null results and encoding
     * failures are skipped silently.
     */
    fun buildCertificateInfos(type: Type, aliase: List<String>) =
        aliase.fold(arrayListOf<CertificateEntry>()) { acc, alias ->
            acc.apply {
                try {
                    (parseAliasPair(alias))?.run {
                        val certEntry =
                            certificateProvider.createCredentials(first, second, type, alias)
                        if (certEntry != null)
                            add(certEntry)
                    }
                } catch (ignored: CertificateEncodingException) {
                }
            }
        }

    @Synchronized
    fun removeCertificate(type: Type) =
        removeAlias(getAliasForType(type))

    fun removeAlias(alias: String) =
        keyStoreAccess.removeEntry(alias)

    // Removes the root certificate entry and returns it, or null if there was none.
    fun deleteRootCertificate(alias: String): Certificate? {
        val rootAlias = AlarmEventUtils.joinStrings("Root_", alias)
        // Needs keyStoreAccess to be a KeyStoreManager, or this throws ClassCastException. It
        // locks on the storage object rather than this instance.
        val storage = keyStoreAccess as KeyStoreManager
        synchronized(storage) {
            val keyStore = storage.keyStore ?: return null
            try {
                // Only certificate entries are removed. A key entry under the same alias is left
                // in place and null is returned.
                if (keyStore.isCertificateEntry(rootAlias)) {
                    // Read before deleting so the removed certificate can be returned.
                    val certificate = keyStore.getCertificate(rootAlias)
                    keyStore.deleteEntry(rootAlias)
                    // Persists the deletion. Without this the entry would be removed only in
                    // memory.
                    storage.saveKeyStore()
                    return certificate
                }
            } catch (e: KeyStoreException) {
                val msg = "Failed to delete Certificate entry for alias=$rootAlias"
                val tag = AppLog.tag(KeyStoreManager.TAG)
                for (logger in AppLog.getInstance().loggers as Set<*>) {
                    (logger as app.log.LogSink).warn(tag, msg, e)
                }
            }
            return null
        }
    }
}
