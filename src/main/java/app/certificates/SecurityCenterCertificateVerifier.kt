/*
 * Decides whether the certificate chain presented by the security center server is trusted, and
 * keeps pins for it in the administration settings. verifyCertificates is the entry point, and
 * checkChain forwards to it. Depending on a feature flag, it either pins the SHA-256 hash of the
 * first certificate, or pins the Base64 of the chain's root and later validates new chains against
 * that anchor with PKIX path validation. When a pin does not match, checkKnownHostHash looks the
 * presented hash up in built-in per-host tables, and a stored reserve pin can take the main pin's
 * place. All pins live in administrationSettings and are cleared whenever the command processor
 * listener fires or the security center address changes.
 */
package app.certificates

import app.cert.CertificateOperations
import app.cert.CertificateHelper
import app.certs.CommandProcessor
import app.featureflags.FeatureFlagChecker
import app.log.AppLog
import app.logging.Logger2
import app.trust.CertificateHashChecker
import app.trust.CertificateVerifier
import app.trust.HostMatcher
import app.strings.StringUtils2
import codec.Base64Codec

import android.os.Build

import com.fenvevel.featureflags.FeatureFlags
import com.evvania.kmsshared.settings.AdministrationSectionSettings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.WebServerCertificateSectionSettings
import com.evvania.libadminkit.certificate.ICertificateChecker

import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertPathValidator
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXBuilderParameters
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Arrays

/**
 * Implements both the hash checker and the verifier interface with the same verifyCertificates
 * logic. The settings sections are fetched from the provider once, at construction, and kept for
 * the instance's lifetime. Every pin read and write below goes through administrationSettings, so
 * that object is the only shared state between calls.
 */
class SecurityCenterCertificateVerifier(
    settingsProvider: SettingsProvider,
    hostMatcher: HostMatcher,
    featureFlags: FeatureFlagChecker,
    certificateChainProcessor: CertificateOperations,
    commandProcessor: CommandProcessor
) : CertificateHashChecker, CertificateVerifier {

    /**
     * Holds every pin this class uses: the main and reserve certificate hashes, the reserve weak
     * hash, and the main and reserve Base64 anchors. It also holds the security center address
     * from which checkKnownHostHash takes its host.
     */
    val administrationSettings: AdministrationSectionSettings = settingsProvider.administrationSettings
    val webServerCertificateSettings: WebServerCertificateSectionSettings = settingsProvider.webServerCertificateSettings
    val hostMatcher: HostMatcher = hostMatcher
    /**
     * Consulted on every verifyCertificates call rather than once, so the choice of scheme is made
     * per connection.
     */
    val featureFlagChecker: FeatureFlagChecker = featureFlags
    /**
     * Must be a CertificateHelper at run time. Each method below casts it, and any other
     * implementation fails with ClassCastException on first use instead of with the checker
     * exception.
     */
    val certificateOperations: CertificateOperations = certificateChainProcessor

    init {
        // Both hooks clear all stored pins. The next verifyCertificates call then behaves as on a
        // first connection: with the flag on it stores the presented root, and with the flag off
        // it stores the presented leaf hash.
        commandProcessor.addListener { resetTrustedCertificates() }

        // A new address makes the old pins refer to another server, so they are dropped before the
        // next connection is checked.
        administrationSettings.subject.securityCenterAddress.addSubscriber { resetTrustedCertificates() }
    }

    companion object {

        /**
         * Validates certificateChain with PKIX against the trusted entries of keyStore, with
         * revocation checking left at its default, which is on. The list must start at the target
         * certificate and must not contain the anchor; callers strip it first. Path failures other
         * than an undetermined revocation status become CertificateNotTrustedException. Setup
         * errors such as an empty key store, a missing algorithm or bad encoding propagate as
         * declared.
         */
        @JvmStatic
        @Throws(
            ICertificateChecker.CertificateNotTrustedException::class,
            InvalidAlgorithmParameterException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            CertificateException::class
        )
        fun validateChainRevocation(certificateChain: ArrayList<X509Certificate>,
                                    keyStore: KeyStore) {

            // Both engines are looked up on each call. If a provider lacks them,
            // NoSuchAlgorithmException or CertificateException reaches the caller.
            val certificatePathValidator = CertPathValidator.getInstance("PKIX")
            val certificateFactory = CertificateFactory.getInstance("X.509")

            // The list order becomes the path order, target first. A trust anchor inside the list
            // would be treated as an ordinary path member, which is why validateAgainstAnchor
            // removes it beforehand.
            val certPath = certificateFactory.generateCertPath(certificateChain)
            // Every trusted certificate entry in keyStore becomes a trust anchor. A key store with
            // no such entry makes this constructor throw InvalidAlgorithmParameterException, and
            // an uninitialized one makes it throw KeyStoreException. The X509CertSelector has no
            // criteria, so any target certificate satisfies it.
            val pkixBuilderParams = PKIXBuilderParameters(keyStore, X509CertSelector())

            try {
                // Revocation checking is enabled by default on these parameters, so this call also
                // checks the revocation status of the certificates in the path.
                certificatePathValidator.validate(certPath, pkixBuilderParams)
            } catch (e: CertPathValidatorException) {

                // An undetermined revocation status is tolerated, any other failure is not. Some
                // providers give the former no reason, so such a chain must still validate without
                // the revocation check.
                if (e.reason == CertPathValidatorException.BasicReason.UNSPECIFIED) {
                    try {
                        // A second pass without revocation separates a real path fault from a
                        // missing revocation answer. If it passes, control falls through to the
                        // warning below and the chain is accepted.
                        validateChainWithoutRevocation(certificateChain, keyStore)
                    } catch (inner: CertPathValidatorException) {
                        // The retry's exception is kept as the cause, so the log shows the real
                        // path failure rather than the unspecified first one.
                        throw ICertificateChecker.CertificateNotTrustedException("Revoke validation failed", inner)
                    }
                } else if (e.reason != CertPathValidatorException.BasicReason.UNDETERMINED_REVOCATION_STATUS) {
                    // Reasons such as EXPIRED, REVOKED or INVALID_SIGNATURE are rejected here.
                    // UNDETERMINED_REVOCATION_STATUS skips this throw and is only logged.
                    throw ICertificateChecker.CertificateNotTrustedException("Revoke validation failed", e)
                }

                // Reached only when the chain is accepted despite the exception, either because
                // the status was undetermined or because the second pass succeeded. Each
                // registered log receives the warning; with no log registered, the acceptance
                // leaves no trace.
                val tag = Logger2.tag("a")
                val logger = Logger2.loggers()
                val iterator = logger.appLogs.iterator()

                while (iterator.hasNext()) {
                    iterator.next().warn(tag,
                        "Failed to determine certificates revocation status for one or more certificates in chain. Ignoring...",
                        null)
                }
            }
        }

        /**
         * Performs the same PKIX validation as validateChainRevocation, but with revocation
         * checking off, so only signatures, issuer chaining, validity periods and constraints
         * against the key store anchors decide. Unlike that method, it does not translate
         * CertPathValidatorException; callers must catch it themselves.
         */
        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            CertPathValidatorException::class,
            CertificateException::class
        )
        fun validateChainWithoutRevocation(certificateChain: ArrayList<X509Certificate>,
                                           keyStore: KeyStore) {

            val certificatePathValidator = CertPathValidator.getInstance("PKIX")
            val certificateFactory = CertificateFactory.getInstance("X.509")
            // These parameters are created before the path only to be changed below. The
            // revocation flag is read when validate runs, so it must be set before that call.
            val pkixBuilderParams = PKIXBuilderParameters(keyStore, X509CertSelector())

            val certPath = certificateFactory.generateCertPath(certificateChain)
            // Without this line, the call would behave like the first pass of
            // validateChainRevocation and fail on chains whose revocation status cannot be
            // obtained.
            pkixBuilderParams.isRevocationEnabled = false

            // On failure this throws CertPathValidatorException, whose reason names what failed;
            // the exception is left for the caller.
            certificatePathValidator.validate(certPath, pkixBuilderParams)
        }
    }

    // Forgets the stored server certificates so that the next connection trusts anew
    private fun resetTrustedCertificates() {
        // Writes empty strings rather than removing keys; the emptiness checks in
        // verifyCertificates treat an empty value as absent. The reserve Base64 is cleared as
        // well, so no reserve promotion can happen from the old values.
        administrationSettings.edit()
            .setSecurityCenterMainSslCertificateHash("")
            .setSecurityCenterReserveSslCertificateHash("")
            .setSecurityCenterReserveSslCertificateWeakHash("")
            .setSecurityCenterMainSslCertificateBase64("")
            .setSecurityCenterReserveSslCertificateBase64("")
            .commitWithoutEvent()
    }

    /**
     * Forwards to verifyCertificates, so both interfaces apply the same pinning rules and throw
     * the same exception type.
     */
    @Throws(ICertificateChecker.CertificateNotTrustedException::class)
    override fun checkChain(chain: Array<X509Certificate>) = verifyCertificates(chain)

    /**
     * Returns normally when the chain is trusted and throws CertificateNotTrustedException when it
     * is not. On success it may rewrite the pins in administrationSettings, so the next call can
     * see a different state. Index 0 is taken as the server's own certificate, and its hash drives
     * every decision.
     */
    @Throws(ICertificateChecker.CertificateNotTrustedException::class)
    override fun verifyCertificates(certificates: Array<X509Certificate>) {

        // With the flag set, pins take the form of a Base64 root anchor checked by PKIX. Without
        // it, the else branch uses the older scheme of pinning the first certificate's SHA-256
        // hash.
        if (featureFlagChecker.isEnabled(FeatureFlags.FEATURE_5823638_VALIDATE_RESERVE_CERTIFICATE_NEW)) {

            // Cast once for the whole flag-on branch. The encoder casts below likewise assume a
            // Base64Codec.
            val operations = certificateOperations as CertificateHelper

            // The root is needed up front because both the migration path and the first-use path
            // store it. A chain with no root found is rejected before any setting is touched.
            val rootCert = operations.findRootCertificate(certificates)
                ?: throw ICertificateChecker.CertificateNotTrustedException("Unable to find root in checked certificate chain")

            // Only the first certificate is hashed, in whatever string form computeHash returns.
            // The value is compared verbatim with the stored hashes and with the host tables.
            val currentCertificateHash = operations.computeHash(certificates[0], "SHA-256")
            // These hash pins are written only by the flag-off branch below. They are read here so
            // that an existing hash pin can be migrated to an anchor.
            val mainCertificateHash = administrationSettings.securityCenterMainSslCertificateHash
            val reserveCertificateHash = administrationSettings.securityCenterReserveSslCertificateHash

            // Migration from the hash scheme: a leftover hash pin that matches the presented
            // certificate lets the chain's root become the new anchor. An empty main hash skips
            // this block even when the reserve hash would match.
            if (StringUtils2.isNotEmpty(mainCertificateHash)) {

                // For example, with main hash H1 and reserve H2, a server presenting H2 is
                // accepted and its root stored, exactly as for H1. Any other hash falls through to
                // the anchor checks below.
                if (mainCertificateHash == currentCertificateHash || reserveCertificateHash == currentCertificateHash) {
                    try {

                        // Only validity dates are checked on this path. An expired or not yet
                        // valid certificate throws CertificateException, and the chain is
                        // rejected.
                        for (certificate in operations.buildCertificateChain(certificates, null)) {
                            certificate.checkValidity()
                        }

                        // All hash pins are cleared, so later calls skip this block while the
                        // hashes stay empty. The main anchor is overwritten with the root, and the
                        // reserve Base64 is left as it was.
                        administrationSettings.edit()
                            .setSecurityCenterMainSslCertificateHash("")
                            .setSecurityCenterReserveSslCertificateHash("")
                            .setSecurityCenterReserveSslCertificateWeakHash("")
                            .setSecurityCenterMainSslCertificateBase64(
                                (operations.encoder as Base64Codec)
                                .encode(rootCert.encoded, 2))
                            .commitWithoutEvent()

                    } catch (ex: java.security.cert.CertificateException) {
                        // CertificateException here comes from the date checks. Nothing has been
                        // written to settings at that point, because the edit starts only after
                        // the loop completes.
                        val tag = Logger2.tag("a")
                        val logger = Logger2.loggers()
                        val iterator = logger.appLogs.iterator()

                        while (iterator.hasNext()) {
                            iterator.next().error(tag, "Failed to save initial trusted certificate", ex)
                        }

                        // The original exception is kept as the cause of the rejection.
                        throw ICertificateChecker.CertificateNotTrustedException("Failed to save initial trusted certificate", ex)
                    }
                    // Returns before the anchor checks. Those would reread the anchor just written
                    // and validate the same chain a second time.
                    return
                }
            }

            // Read after the migration block. An empty value means no anchor is pinned yet, either
            // on a first connection or after resetTrustedCertificates.
            val mainCertificateBase64 = administrationSettings.securityCenterMainSslCertificateBase64
            // Trust on first use: the chain is accepted after a date check alone, and its root
            // becomes the main anchor without comparison against anything stored.
            if (StringUtils2.isEmpty(mainCertificateBase64)) {
                try {

                    for (certificate in operations.buildCertificateChain(certificates, null)) {
                        certificate.checkValidity()
                    }

                    // Only the main anchor is written. Any leftover hash pins are kept as they
                    // were.
                    administrationSettings.edit()
                        .setSecurityCenterMainSslCertificateBase64(
                            (operations.encoder as Base64Codec)
                                .encode(rootCert.encoded, 2))
                        .commitWithoutEvent()

                } catch (ex: java.security.cert.CertificateException) {
                    // Same handling as in the migration block: a date failure rejects the chain
                    // and leaves settings unchanged.
                    val tag = Logger2.tag("a")
                    val logger = Logger2.loggers()
                    val iterator = logger.appLogs.iterator()

                    while (iterator.hasNext()) {
                        iterator.next().error(tag, "Failed to save initial trusted certificate", ex)
                    }

                    throw ICertificateChecker.CertificateNotTrustedException("Failed to save initial trusted certificate", ex)
                }
            } else {
                // Read before the checks so that the fallback below can use it. An empty value
                // means there is no reserve to fall back on.
                val reserveCertificateBase64 = administrationSettings.securityCenterReserveSslCertificateBase64
                try {

                    // A hash listed for the configured host in the built-in tables is enough on
                    // its own. The chain is then accepted without anchor validation, and no
                    // setting changes.
                    checkKnownHostHash(currentCertificateHash)

                } catch (ex: ICertificateChecker.CertificateNotTrustedException) {
                    // Reached when the host tables do not vouch for the hash. The chain must then
                    // validate against the stored main anchor, and, if that fails, against the
                    // reserve anchor.
                    val tag = Logger2.tag("a")
                    val logger = Logger2.loggers()
                    val iterator = logger.appLogs.iterator()

                    while (iterator.hasNext()) {
                        iterator.next()
                        AppLog.log(4, tag, "No trust from cloud to certificate", null)
                    }

                    try {

                        // Any parse, date, key store or path failure arrives here as
                        // CertificateNotTrustedException, so the single catch below covers all of
                        // them.
                        validateAgainstAnchor(certificates, mainCertificateBase64)

                    } catch (ex1: ICertificateChecker.CertificateNotTrustedException) {
                        // The failure against the main anchor is logged as a warning before the
                        // code decides whether a reserve exists.
                        val mainTag = Logger2.tag("a")
                        val mainIterator = Logger2.loggers().appLogs.iterator()

                        while (mainIterator.hasNext()) {
                            mainIterator.next().warn(mainTag, "Main ssl certificates don't trust server certificate", ex1)
                        }

                        // Without a reserve anchor, the main-anchor failure is final. The thrown
                        // exception carries no cause, so the detail is only in the warning logged
                        // above.
                        if (!StringUtils2.isNotEmpty(reserveCertificateBase64)) {
                            throw ICertificateChecker.CertificateNotTrustedException("Certificate path can't be trusted")
                        }

                        // This call is not wrapped in a try block. A failure against the reserve
                        // anchor propagates to the caller and leaves both anchors unchanged.
                        validateAgainstAnchor(certificates, reserveCertificateBase64)

                        // The reserve passed where the main anchor failed, so it becomes the main
                        // anchor, and its slot and the weak hash are emptied. For example, with
                        // main R1 and reserve R2, a server chained to R2 leaves main as R2 and
                        // reserve empty. A later server chained to R1 is then accepted only
                        // through the host tables.
                        administrationSettings.edit()
                            .setSecurityCenterMainSslCertificateBase64(reserveCertificateBase64)
                            .setSecurityCenterReserveSslCertificateBase64("")
                            .setSecurityCenterReserveSslCertificateWeakHash("")
                            .commitWithoutEvent()
                    }
                }
            }
        }
        else {
            // Older scheme: only the SHA-256 hash of the first certificate is pinned, with no path
            // validation and no date checks.
            val cert509 = certificates[0]
            val mainCertificateHash = administrationSettings.securityCenterMainSslCertificateHash
            // Uses the same algorithm as the flag-on branch, so hashes stored here are what its
            // migration block compares against.
            val currentCertificateHash = (certificateOperations as CertificateHelper).computeHash(cert509, "SHA-256")
            // First use: an empty main hash takes the presented hash, and the chain is accepted
            // unconditionally.
            if (StringUtils2.isEmpty(mainCertificateHash)) {
                // Written as soon as the first chain arrives, so whichever certificate is
                // presented first becomes the pin.
                administrationSettings.edit().setSecurityCenterMainSslCertificateHash(currentCertificateHash).commitWithoutEvent()
            } else{
                // Read only when a main pin exists.
                val reserveCertificateHash = administrationSettings.securityCenterReserveSslCertificateHash
                // The main hash is non-empty here, so this condition is true exactly when the
                // presented hash differs from it. An equal hash skips the block and is accepted
                // with no write.
                if (!(StringUtils2.isEmpty(mainCertificateHash) || mainCertificateHash == currentCertificateHash)) {
                    if (reserveCertificateHash == currentCertificateHash) {
                        // The reserve hash matched, so it is promoted to main, and the reserve and
                        // weak hash are cleared. For example, main H1 with reserve H2 and
                        // presented H2 yields main H2 and an empty reserve.
                        administrationSettings.edit()
                            .setSecurityCenterMainSslCertificateHash(reserveCertificateHash)
                            .setSecurityCenterReserveSslCertificateHash("")
                            .setSecurityCenterReserveSslCertificateWeakHash("")
                            .commitWithoutEvent()
                    } else {
                        // Neither pin matches, so the host tables must list this hash. Otherwise
                        // the exception leaves the method before the write below, and the old main
                        // hash is kept.
                        checkKnownHostHash(currentCertificateHash)
                        // The hash was accepted through the host tables and replaces the main pin,
                        // while the reserve stays as it was. A later chain with the previous main
                        // hash then needs the tables or the reserve again.
                        administrationSettings.edit()
                            .setSecurityCenterMainSslCertificateHash(currentCertificateHash)
                            .commitWithoutEvent()
                    }
                }
            }
        }
    }

    /**
     * Returns normally only when one of the two built-in tables maps the host part of the
     * configured security center address to exactly certificateHash; otherwise it throws. A host
     * found in neither table always fails, because the lookup yields null and null never equals
     * the String argument.
     */
    @Throws(ICertificateChecker.CertificateNotTrustedException::class)
    fun checkKnownHostHash(certificateHash: String) {

        // The server address may carry a path after the host
        val serverAddressSegments = administrationSettings.securityCenterAddress.run {
            // Splits at the first '/' only. For example, "abc/def/x" gives "abc" and "def/x", and
            // "abc" gives "abc" and "". Anything before the slash, such as a port or a scheme,
            // stays in the host and must then match a table key exactly.
            indexOf('/', 0).takeIf { it != -1 }
                ?.let { substring(0, it) to substring(it + 1) }
                ?: (this to "")
        }

        // Only the host element is used; the remainder is discarded. The lookup is an exact,
        // case-sensitive key match, so a host written in another case or with a trailing dot
        // misses both tables.
        val (host) = serverAddressSegments

        // Known certificate hashes of the cloud servers, current and alternative ones
        if (mapOf(
            "s017.cloud.dorrarex.com" to "GgPCU2dPNURKEYTEaZEXysHdTzt5YanXt6vIyQlQK04=",
            "s046.cloud.dorrarex.com" to "2JFz4lUnIuKwXWhg1aWW8pslP76whb5n2CzULeuGenU=",
            "s018.cloud.dorrarex.com" to "cVVHaswNPgAw0FgkH+7b5FNeF/FkwbDX4wgxOFsn31g=",
            "s023.cloud.dorrarex.com" to "4h1dc1kFqyXmQmU9rbqorn4ekLsrXxvyo4lDbshjoC8=",
            "s014.cloud.dorrarex.com" to "xHog8UFT0Hyvi8Nz2kvLLsxG1zT3xUycEjCrCZyux/E=",
            "s040.cloud.dorrarex.com" to "gzahDrFUnFPiasQv3eOvOHRzWT8Cz49BsIGkQ2L84bQ=",
            "s029.cloud.dorrarex.com" to "SAJMPNBi9va7DprxkfAnJ08GeC8a1vCRK7TWbGvkSZM=",
            "s041.cloud.dorrarex.com" to "QVxKMQJqeKsMcin44Plh8JKgc3iHDtScC09SgZxJ8no=",
            "s035.cloud.dorrarex.com" to "XAxz2vO56WihkBIetxbajnst3BLGN/ncjsEzoUBj3sc=",
            "s024.cloud.dorrarex.com" to "Jm52xkFEjJSprVwh3eDE9/w080FMQoF5Vx+LjpLYZnU=",
            "s028.cloud.dorrarex.com" to "eEQz5reTjchyA4RXBUzDueE2/oxBMAI0AmlUXcbQPQk=",
            "s053.cloud.dorrarex.com" to "+iQcU74go3zgmZAt0xXx1Fj/rOgj/fwVNVM5Ei51KvI=",
            "s064.cloud.dorrarex.com" to "uU7AQsHfnIaO6rBTQZ2SBWwW49Xx2anWdJRq3OK0dVs=",
            "s047.cloud.dorrarex.com" to "WlmVBxmXSxTceZFqmAGGjnPbwseqYTST7YxPESxMw7Y=",
            "s052.cloud.dorrarex.com" to "e20UwbBxtD9ThpZ7AvUGSYdOoFYKE+3fWLdL2GESvCI=",
            "s058.cloud.dorrarex.com" to "ZJcUPFIBJdskMdM/G0DMOy8OgcPLlxgcpvS0dyG5I4s=",
            "s007.cloud.dorrarex.com" to "ImZqkIyFpo+QsMWeECH8ZM62BX0bkJs9TaqQFrl/N2g=",
            "s013.cloud.dorrarex.com" to "HqI8oRJDgC22AaIKxL47YoqlOYBHvxDy85LHk0ZVsVI=",
            "s065.cloud.dorrarex.com" to "WkNNTZYjg/NWRNbcKb/xIeIr35Zem4MIWjFmAzZEzhc=",
            "s059.cloud.dorrarex.com" to "zBUIURkAC6Cn1ig3+KyHMLcYO7fBmthgFD+N3heKUgU=",
            "s071.cloud.dorrarex.com" to "Eoe3mCTSr2//dU3skSWM8iMkZ2Xmr2NyYb+q4ps4BFw=",
            "s070.cloud.dorrarex.com" to "25ihetPT+FPYabqagep/Umyyw/rmLpZfaYh5WMlsw0s=",
            "s083.cloud.dorrarex.com" to "Z6EFZQB2tgAXrFu1oDNmDOTS1EmGkimEfDPCvQpaRcE=",
            "s020.cloud.dorrarex.com" to "feuVvAkU6AvvodBebB4KfBkRD2AcCvm3cfLfjyZdkKM=",
            "s076.cloud.dorrarex.com" to "sGuVa4pPu9EhbZ2bTFKV8/c0/SH3Sx4LeV4xWe7sBLQ=",
            "s089.cloud.dorrarex.com" to "6RolFJBfJ5bJj7witgsuRupBiWCKAvVwe4VZvu81wcs=",
            "s077.cloud.dorrarex.com" to "GhF8zEVrldGWqY1u8Z9rAEsnoqGGKEmTYY/xUQpdozM=",
            "s097.cloud.dorrarex.com" to "4EbWTn26F69LV3zi+H5sHFanZfKlxbxx3uciwDnCWHE=",
            "s095.cloud.dorrarex.com" to "as7S0Pb6vuyra0f9HrLqGRbsFdWV8EUb06S0tLhp+uY=",
            "s098.cloud.dorrarex.com" to "DL/6xPaxMA9J91BQfrMhXczKjp7FDJxISr3TKf51738=",
            "s019.cloud.dorrarex.com" to "bRl2tTk6KqNzXEVE6BESrOD/TVJSf/NkNlYlcsH1KGE=",
            "s096.cloud.dorrarex.com" to "fB/VV2qsi8v7i5gvtNyAdLEMb7QTIN6eYNO6IzomDWs=",
            "s030.cloud.dorrarex.com" to "YmSzAb+J0SuaH4d/4BF06Ig3Vm1NvfAwkIpxQP+EfDA=",
            "s025.cloud.dorrarex.com" to "6VKui3nNa3IUdmFQ7BDPWLO0sr/04v1TFExByRP8ZIw=",
            "s026.cloud.dorrarex.com" to "HnifXqdyyywB5l6RUynUul7UD5EC32/iFGzqaPIzfx8=",
            "s088.cloud.dorrarex.com" to "CCaUHzrw8FEHH4amaxg47cvn4HKdGIXkGAOi0o4euuI=",
            "s036.cloud.dorrarex.com" to "fT4vX1Lxn1Er0ahxfSbpwlAEfPKxyqp3MHoeDCL1DPM=",
            "s099.cloud.dorrarex.com" to "S1KF9pj4mLQG+iR9uyIMThVBtqZc2x03l7CHFSUkd1A=",
            "s031.cloud.dorrarex.com" to "pd1LHTQbNVjLd1vIWbqmD028R5DkpFV+/Lxxf4SwlXo=",
            "s043.cloud.dorrarex.com" to "MsABCHA49xWXt8In3ibdm+4Cxgt5quO2vaT3ezcavzc=",
            "s075.cloud.dorrarex.com" to "HM1g2NAtpo5MzRpB9c6bYUEreot+JGITP8EN1DpUM4U=",
            "s011.cloud.dorrarex.com" to "u99hX3ZsDoBQnMrQSP3B+XC1uESJCPZB5VZ0CUUfDYA=",
            "s082.cloud.dorrarex.com" to "47rwAbFiD1hLFRTIhoegiB/OjF9Lni9qu1QHfAOfpEQ=",
            "s049.cloud.dorrarex.com" to "H063p9i07gswXXCuniAzqM7+rpvpXZhUB6Cq3OmVHbc=",
            "s081.cloud.dorrarex.com" to "uvIgSC6Sn8q131ZwV1nmhQs0DjWIw/RsQyVHJBCVxmM=",
            "s069.cloud.dorrarex.com" to "KpB/YVdzFaWWwCavp77Fp/aNWTMdfOdd2Bxfx8+gFw0=",
            "s055.cloud.dorrarex.com" to "rpXEdv4ZZgFusado6JLvvpMMvjN/LaqXJG4BAg49b0U=",
            "s037.cloud.dorrarex.com" to "8nsti0ggCl08qnRQFlwfWxBye4th7zW5cVVP/Fs+2GY=",
            "s093.cloud.dorrarex.com" to "wzPlJyxf3Ht8ajj4BqjdexJs7fWCGQVIt5fe/BMyLIY=",
            "s087.cloud.dorrarex.com" to "grV8IkXWXvbkLroACkE4I8wvBnp51A+ql1ne83F2dGk=",
            "s063.cloud.dorrarex.com" to "TAt/lSc4xhT+J1mRRtLnPT0kZFXfkoZpFUO2wsHmtTQ=",
            "s003.cloud.dorrarex.com" to "Jp851ndNYSSTzrtQz48b8nUTQ9ZDXaPc6CKwKxYI5xQ=",
            "s057.cloud.dorrarex.com" to "MspgFsXFHIamXFSI/T/nCVri2mAeUR7Rp11xaJLSS3c=",
            "s021.cloud.dorrarex.com" to "Z4OfXtggrkTe1MN79Mevkr2KGx6PFAgsQsT8RgezLMM=",
            "s009.cloud.dorrarex.com" to "6wq3VCjMzo6zilfRo/CPt937amto03cWVeUax/bAVc8=",
            "s032.cloud.dorrarex.com" to "D2Chq7mhDdhgwh586a5QWG5DW8N/kw5c93Ap8Vxish4=",
            "s027.cloud.dorrarex.com" to "q+4LEuHNEpqiL51fGNwSoX3nMD61su+Pke6lPANxRcU=",
            "s015.cloud.dorrarex.com" to "ywO8L5N9h7b5zCKUB738Pvik1f7QCjWWmDVFSd/tyjU=",
            "s033.cloud.dorrarex.com" to "1OxPXcziKIfSAiIiZE6jSJjccRJqsK+bC+qEkC6bTso=",
            "s042.cloud.dorrarex.com" to "NxGSxVw7npGZPFgp51KIVot0M7umaM6P8GO+W4T3IRw=",
            "s061.cloud.dorrarex.com" to "OIGlRSG6CjchQucl23+ySsAZX4zwsix9cSPfndMKh4g=",
            "s051.cloud.dorrarex.com" to "hfaZPECpCz4Wx9c6qVQZ2IdmXe5qt3MvWZJzKCwezl8=",
            "s080.cloud.dorrarex.com" to "v3dvPqY9mg5yJDXTHwIhz6cNWtJDi+TM8uE+SmwLVl8=",
            "s008.cloud.dorrarex.com" to "ZMzirEuImsaf3G/zOIWj/YvRtz2gmr0XckmXVjTHwus=",
            "s039.cloud.dorrarex.com" to "3dkvdNztXPDj4y32uKV4mectO1kNvg6gOS9GUybVD0Q=",
            "s045.cloud.dorrarex.com" to "T3imrm28IEprw1Rq6M1HC4Kh89HIL/BJ0djgTvWi/1Y=",
            "s038.cloud.dorrarex.com" to "ExFDE9mY3eMUCiHDNvbA2xq2F0//BjerLtbOmK5d2Ek=",
            "s012.cloud.dorrarex.com" to "r4ghZPZVPqgwUSOhaYNp/xIK7W9KuaLM/j6FoeY5n0I=",
            "s062.cloud.dorrarex.com" to "prz3kCyRf4ni9kLvjcAhLsGf7fFh76H1hYABUbQNX+Q=",
            "s004.cloud.dorrarex.com" to "bdSVC1K1HsAAPFNOwWY0jKWsFuY9XsxMeXhTf9NnMIA=",
            "s002.cloud.dorrarex.com" to "r1P21NkiKFgUdtFL8VJaplzje1DBCpmTpGndT2PqlYM=",
            "s044.cloud.dorrarex.com" to "tRxqoANMR2FQGKGidHMfoN9UBqmX7hvSVOVbRQeJs1Y=",
            "s000.cloud.dorrarex.com" to "qIS/wBfQJVL4nzJ1fivViq42eTo5xveD8APh6+5Xowg=",
            "s068.cloud.dorrarex.com" to "pmya5Kut03/RvllJN8NJMPJ02q6YaOfawlWPy9GoIk4=",
            "s067.cloud.dorrarex.com" to "1SkyYcOXDJf6U21ttU+hbbFx8AmGphtksjxC9wVQrF0=",
            "s073.cloud.dorrarex.com" to "WqvEV8P7G7qiM90kU4Qm1vDdn7D81WxfAVQRYN3qAnU=",
            "s010.cloud.dorrarex.com" to "HrCG3n89+/+FKuJUXMY6Jn4rvsVdGIIbLDFKTfCLxBY=",
            "s006.cloud.dorrarex.com" to "siR7F8pXcusdSndXkFN9eOniS7x7zQD980GDbm3bVlo=",
            "s050.cloud.dorrarex.com" to "bBAsIIlNtkILBh9zLnB7e1fXZsD+v+peP0aaG9cvPXQ=",
            "s054.cloud.dorrarex.com" to "Q76vKGbSaUm6LMJnwTElBgairBe/t++WBQCRieZxpDc=",
            "s016.cloud.dorrarex.com" to "gCYOlwnOP0pdqq8SFXWOe5jCbvW5ec4v6fSiIfmPE6k=",
            "s079.cloud.dorrarex.com" to "ae0SqwcnwgOynhTxfNiU9nYFp0IKZARnjUnarjPMxTU=",
            "s048.cloud.dorrarex.com" to "zBTl5PqJFAsa0HVO7VewusS2dB5NcrIUN8f1J4PbQp8=",
            "s084.cloud.dorrarex.com" to "maTpI1/fefd/bTks2gEchSdmH+e9UP+eCgVQQB/OJqA=",
            "s103.cloud.dorrarex.com" to "pCdX2WTnkng6c9PG8WMItBj/K7stFvR6goMSy06w8+c=",
            "s202.cloud.dorrarex.com" to "eKKSGJZCXLmFeRzbYTF3Po1E7FgdeJ86HMu1NDQmFuM=",
            "s101.cloud.dorrarex.com" to "MGeVUNBsnqE733IsqH7qOvT0TdX9066xaznXX34O+a0=",
            "s100.cloud.dorrarex.com" to "MYEW3o3jg6VN1AxknRtGD3+Dz5Xp2jH/+C1e/XU33aQ=",
            "s104.cloud.dorrarex.com" to "iggdOxuxhNpmZVhj8sAe2T6+YmPFxSVvV8KgFwpfqdo=",
            "s204.cloud.dorrarex.com" to "YlJeDz/h6ky2L9I5t/727Lr3FhPhkGUu8MvWMa9GgfI=",
            "s091.cloud.dorrarex.com" to "47VP/RQ2kb4JN7FICLtH/04LMxkZPVchOAbqltQwhf0=",
            "s201.cloud.dorrarex.com" to "LaQYRQ1QC8j5Vtvbl+ZvR0vazV6BfGWnyrcHONx16sU=",
            "s102.cloud.dorrarex.com" to "V01MZPueKzHVP51Go0M3QFLZhsIICHmLliJ+xEC+kG8=",
            "s105.cloud.dorrarex.com" to "lylLgATfXv3Hrt+3SodOOfBO7VRlNZBQ5vEkkfBYLs8=",
            "s085.cloud.dorrarex.com" to "Z3ZuQ5y6tt3t4RPRXR8ngeZD1Wjm+s1uBODzMQ5bHTE=",
            "s205.cloud.dorrarex.com" to "t8getvweCpFpR+jnCE8N7dNlVkFQtNWZAZ28to7ltV4=",
            "s207.cloud.dorrarex.com" to "GyaQUbCZRwQsumm0G7JlqPOGTAI9pqYpwvwBlGk6Ra4=",
            "s203.cloud.dorrarex.com" to "x2lomrqm+x9ZXPCMoW0WYAX4Y95wJBQuXskBijHg95k=",
            "s206.cloud.dorrarex.com" to "4Qb9GXD9Nl5Ek0RRd7FHnKoY/RMOrXOjINVmH/jEWsk=",
            "s210.cloud.dorrarex.com" to "tLocBNohG0Rpo8wIBy30S11N5+KDhVBdIC6pdwM/8zI=",
            "s211.cloud.dorrarex.com" to "bVVSLoVuxaJfUlqChcSO2dR20EM2Ux01z2O2Tz1l+qI=",
            "s208.cloud.dorrarex.com" to "GMByJgc8zbWBASAlYEYOTut3AxS8WVdgBvj8zdPtIc8=",
            "s212.cloud.dorrarex.com" to "4xyzJZR84203JB5nGqp9am4ehh2JaRjwR5x7uW2YkYU=",
            "s209.cloud.dorrarex.com" to "6XtnhfMP2pkB6DdRCSjUbtoK1WCpMcx40qONldMGTwg=",
            "s213.cloud.dorrarex.com" to "gvUmkcJ75iWzH0PKdk3L7mdsotJJC6wWaoGAoAvhxdY=",
            "s216.cloud.dorrarex.com" to "CaKuwWzd2uf5bDPbdjb+mVNJqX2DsDAjADojyL+tJHA=",
            "s214.cloud.dorrarex.com" to "9QSY/TZbtN54MOcGzfHIqq+8dbJuVChDYtSatQb7OhE=",
            "s215.cloud.dorrarex.com" to "q3n6Ua+Lz98ugEqokJ/VUgU0+o+3HaCYH1dkNDcZDyU=",
            "s217.cloud.dorrarex.com" to "5HTAskup9lJRZRYCTHwH3X7hJz1PErMPAs8MQo+aqo4=",
            "s219.cloud.dorrarex.com" to "fmstUoRs+tQevjVAfz5yoWC6MIdP4Z45muob8DRyDaM=",
            "s218.cloud.dorrarex.com" to "PktTYtTKD2gnQQ9sFMzBqAR/6Dw95mQkwQhqcZuBNCc=",
            "s221.cloud.dorrarex.com" to "NFM5LVinkwyfukTixpFHg7TU9IEMUSsjPDC8zXmplrc=",
            "s220.cloud.dorrarex.com" to "87YKlfMsmVqlmQsDuVDNY97dXx5BucJAdvhtPYGxHes=",
            "s223.cloud.dorrarex.com" to "H0F/DeTB7dM/kRND3wn+tJrG0CswaS5jKMDVWxMBl48=",
            "s222.cloud.dorrarex.com" to "Bg7ulPbnW1yj1eViLq5tN435E+sEI2698gGE62nIQxI=",
            "s225.cloud.dorrarex.com" to "KfEMLq46B6t3iR05Eum27VsRFdI/ALv2QEWxqfK4p/k=",
            "s226.cloud.dorrarex.com" to "e+uTZRfkZqXg0poMxWLOaSosXn3UjhszPUhi6jMMrng=",
            "s224.cloud.dorrarex.com" to "3URWCELnZ4KF+il5xwwntmfxmwNJgxU9nLK7qBYt8ak=",
            "s227.cloud.dorrarex.com" to "LlDc48iP9+F3noL2fjw/cSitl48xgGhruSMdBO4jUZk=",
            "s230.cloud.dorrarex.com" to "S6mXlNLSjyLg+RjGdQOEAzzj6JtE2JmESykVJ6RwOcc=",
            "s229.cloud.dorrarex.com" to "1EWRODpSVusFJP8/fgo3+9ErV0ZNozBTSi2oJni88+U=",
            "s228.cloud.dorrarex.com" to "B49Aa8SPS90OPAuPeM0vQ/sb+Co7FU7NsKXpY+r+y4U=",
            "s232.cloud.dorrarex.com" to "w5IT2FJG+ZIsZEfzfbvYl+8abrOYai9mGCena8ryMr8=",
            "s233.cloud.dorrarex.com" to "LUapdwyCxNpCId7U9ii6Rv8v3kJc9Xwb0OekLUPu1dI=",
            "s234.cloud.dorrarex.com" to "acZ7eyN0eTeGuAP22mKAE6dylOSccgk8woYSbu47h7Q=",
            "s231.cloud.dorrarex.com" to "9aBcXHq/c6lwaNzhkB1jv8FJlZyWMVlydeWH6yjytgM=",
            "s235.cloud.dorrarex.com" to "2HvPPQVpIS/S4UmlmlVFQ5SW/R0ur7CO6PePwxSTwA4=",
            "s238.cloud.dorrarex.com" to "z9TUWL8UiM99BAm4rIx7whojRQobNRXK2vfpHpnE5g0=",
            "s239.cloud.dorrarex.com" to "xq3Zn+tqZrjtjnqnE9VBNiohcgX/ZywijidtzJ5Xqkc=",
            "s236.cloud.dorrarex.com" to "aqFPLEN9X87KK+uexwaUp9/FViRlkZo2DQLHQxp8kzI=",
            "s237.cloud.dorrarex.com" to "z0vx2q0dYizT+AOA5WU3ZSmuThJMo9Yr7HECF5hTElE=",
            "s240.cloud.dorrarex.com" to "4axYKTkxvrqABKmdPLmGesliI4M624RIKQeDGE3FtEo=",
            "s242.cloud.dorrarex.com" to "e5lvZOcLBVXE6nKl97aIw+RuXC8B8wfrzdYDUvOzOXs=",
            "s243.cloud.dorrarex.com" to "+BtAsFVbhsnLfCWetR7DVjFcwELmmINcVW7rAJF7nHY=",
            "s241.cloud.dorrarex.com" to "+4++Qy0Tj7rVkUljSFOTRJ17ZgCYxkfZ5xb9gg39yfY=",
            "s244.cloud.dorrarex.com" to "9fJnPVp74li503OhC08/vww1J26rp+4o/E7y5Xgkmo0=",
            "s245.cloud.dorrarex.com" to "j2CCv3KpC+hTrly4uc7Nav5oBWfRib/rTM8Z+/YmZRA=",
            "s246.cloud.dorrarex.com" to "jVpSIaEv5g+Mv3LPubupCuDsWMRsooJImSyWgorz92o=",
            "s248.cloud.dorrarex.com" to "+wezsG/PeOjTQH1ZUYIMiQHEyE0EtOWd9TRckIvqyWI=",
            "s247.cloud.dorrarex.com" to "bbhOVpxjuW9v+j5Uud19tnIGCMMmJgRkw+Jy1k04Ai8=",
            "s249.cloud.dorrarex.com" to "aaiVyyiCggy5M8F9fWjvAKWBI0NxI2X8d0bjADu3zwQ=",
            "s251.cloud.dorrarex.com" to "zmGgqsKfoE+cOhfPpAunXhy/vm47b3M/gt2uQzv6krk=",
            "s252.cloud.dorrarex.com" to "5SbrB9fx+GVB+8Gzh0n98Nbui8B9waAGr9HsCxCNnvs=",
            "s253.cloud.dorrarex.com" to "dVSDM8yIoYYxKaYgWmlY/7CmTMwGPMzPZOvZ0MZ9GTQ=",
            "s254.cloud.dorrarex.com" to "UWRLfByo+uTUD4SZkzat5s/49qQ4sNrDt93kWCwLXH0=",
            "s250.cloud.dorrarex.com" to "zUu6fjgOH9MAwNheHklhrA3fJNpgXaA40QzULwpk89E=",
            "s255.cloud.dorrarex.com" to "cDblG1xBUsH19D84QQc508f5QGpNYcefOwSzLFstLBI=",
            "s259.cloud.dorrarex.com" to "2sttHGPSDWEgB/H1FXS8y87uDjhiWKibwVfrxOlIiTk=",
            "s256.cloud.dorrarex.com" to "zsGVZXcrhNohSvEhaJLetNOssgUt1veStR4C5qLrgpU=",
            "s261.cloud.dorrarex.com" to "pXb31F6GirN3bKOU7YlgpdytUEYa2rAKT4LLPkMxryA=",
            "s257.cloud.dorrarex.com" to "lqp49kLeJMJRYocG+q6WhhAATrXBsKC7pn6wqUVqT7Y=",
            "s262.cloud.dorrarex.com" to "pOL3UGyqFUBAjhPv7FYJw7zKqzMxySUFq0ohjnu/7ow=",
            "s260.cloud.dorrarex.com" to "lw7YT2fLIUQX1I+Te1E56MVX9gtO7wtjS25tDhaDtls=",
            "s258.cloud.dorrarex.com" to "nwKLOfFd3cIu4X+8R7eHpTZX77YE8XMrltuZapE8qQw=",
            "s264.cloud.dorrarex.com" to "LPzAdUtn22fm4K3WeNjVWSBHQq6NJ14H2+6G77alA/w=",
            "s263.cloud.dorrarex.com" to "bGXaOAUCFzhXsiC6daoPTq8NxbQ5fS4F4ayCaUYKsbw=",
            "s267.cloud.dorrarex.com" to "tRIIq8AYuvOuyS4y+0N/yIT+oNooBUBoEnC1f44MqKk=",
            "s268.cloud.dorrarex.com" to "R9TVCYdv6ebvnRYwMdxeZT1B4ab5nsuUAD2md7O2eNY=",
            "s265.cloud.dorrarex.com" to "y30X3EPQ1aOTAcckZeMIRSJkALg0bnbwSrw6qTrsNMU=",
            "s269.cloud.dorrarex.com" to "Bmg90YjCGI0WMY36hlQYpUEBdQlx2j1CvfhC/7q9t/I=",
            "s266.cloud.dorrarex.com" to "YYjhJZe3xq+lrm8Un8nRlbdOhEhesEUq0ielEi1RZqA=",
            "s271.cloud.dorrarex.com" to "2lVXogjGvGBv58jwUMzCXOXnJhO97Rz2S8R733BnLyQ=",
            "s273.cloud.dorrarex.com" to "Y2rqsR9TaoR144qUqd2IwpV3F7mWyMGgIEayZ3cwzVo=",
            "s272.cloud.dorrarex.com" to "5EUsh5MuorOUDGdxS6s+SGuv5S5EmucAi0SnybPSFtI=",
            "s270.cloud.dorrarex.com" to "f8RKKj6Rv9+yYNC4jC+kIZua0On3+GkT8UJLVG7RiWg=",
            "s274.cloud.dorrarex.com" to "v7L068fMdY+5DrSBCti9Qvk1QBOFRCREDyibf7uwjRE=",
            "s275.cloud.dorrarex.com" to "F44PIPeRe/cNzxgFcRA5ayQRLJJQC3/3YmL8p1dogq0=",
            "s276.cloud.dorrarex.com" to "xdaehopMrC+ku/1hZN1gY/nlEwG/iTjXTh6z7AfKLNk=",
            "s278.cloud.dorrarex.com" to "u2Ixpo6HNSyjp0gXI8UTgDVD8cHrlgk3glzY3ErM0Bg=",
            "s277.cloud.dorrarex.com" to "WUdb9+e1vH1RkYVLo4qbdFWne2pBeOW0igk+I6rXKPA=",
            "s279.cloud.dorrarex.com" to "93AQN0SYVPSPjnHlUJfie0kuokw1SLKWNagpAEeXlOU=",
            "s281.cloud.dorrarex.com" to "kPXE2adX8YOHnpy7WQovlJ6YDaMvZYCYDXpLHGC/ig0=",
            "s280.cloud.dorrarex.com" to "j4yipsd7Yd+baSYCQTAT2r+wDsJY7dX33oZjgu1wVC4=",
            "s282.cloud.dorrarex.com" to "j/7BwfqLz58Gw6zktWaa5CUlhfnm8wZ2e8n0chvRClU=",
            "s284.cloud.dorrarex.com" to "7Yz08ybGO8AtwCruJSxuTNVwsV6ctnqUQ4SETq6SU5g=",
            "s283.cloud.dorrarex.com" to "slCXZq/Uy4gmHwepOprhP9N0AzOEnFzH1E/BjJox0hQ=",
            "s285.cloud.dorrarex.com" to "xwClK+a52jPSpAINAK++3beqEMnbiATJGER4KVYPJEw=",
            "s286.cloud.dorrarex.com" to "30R7za95bCCvEWu9tc+hRQva6uJIv9jjtBOlbFFrX8U=",
            "s289.cloud.dorrarex.com" to "0bVJBqKxXnEdTr6daXzS70+Ov/+LJ2hthoUdo0FCbcQ=",
            "s287.cloud.dorrarex.com" to "Uwn4yOoNeIcRWayGO22B5p5qgzSqYNG87S3x9RsQ+kU=",
            "s290.cloud.dorrarex.com" to "ihBtLA2KPWoJxbi9p7z/SaPEaKUPIJXQmP//9d9qLiM=",
            "s291.cloud.dorrarex.com" to "yce3SjRuYisPTCXLn4018tCTtz6UGpfZRqfJtK4b0U8=",
            "s288.cloud.dorrarex.com" to "LESHIn/KY33Rx/BGbSx8hCDn5oZBotDcdMqBQe/sc30=",
            "s293.cloud.dorrarex.com" to "CmUBf7XWmMI8McgYvpnL2jm8TQlXyoGxHWpYk6uUD0A=",
            "s294.cloud.dorrarex.com" to "l4yQSvKNlQ9IEGePjlEJI7ddQDu0Jnrrr1HWzekqPkc=",
            "s296.cloud.dorrarex.com" to "UaI4cGJPzOVUu6ElvUrJD3Reh6iSMT53oY0igaqQJLU=",
            "s292.cloud.dorrarex.com" to "C6nttpgVDUUPOln5DghwOALCOJggU8zjEg5WnvnNd44=",
            "s295.cloud.dorrarex.com" to "en+GmAzzcadfuPtVTqRrIHFBUJPjib4yByaAASZ0Wgg=",
            "s297.cloud.dorrarex.com" to "hj64Hg3UNyBgZPp8awG2cPaKv1IVn6Fd8dstbT2SRIM=",
            "s298.cloud.dorrarex.com" to "tg3zrBKCGTsYMii/dpzQpSLS7NIDb5SZsDeizYRIM+M=",
            "s299.cloud.dorrarex.com" to "j50QRBckXxKQ+s2IlZjpnkjurtdJymCLl0TcbPPsP4w=",
            "s301.cloud.dorrarex.com" to "XFEKo/iRjCSSIk2QZ6/NqDeETtG3Gbcu9oJrFQJeaWc=",
            "s300.cloud.dorrarex.com" to "imFupSciCNtGiveTA783poI3IO9d7XSWRhFBhfv5tY8=",
            "s302.cloud.dorrarex.com" to "HXfW4Xoco6D79U2pUMxJvvOZWVZp6EFz8XG1if+myq8=",
            "s303.cloud.dorrarex.com" to "KHqdld0gPeVrT215o0uJMyxG8jn555LHSHxurXGCcxU=",
            "s304.cloud.dorrarex.com" to "ke5SqtSrOGaSqu4FHkZ3ODmKt49XIG5h5wgbGwvu4uQ=",
            "s306.cloud.dorrarex.com" to "ilJSu7W8JAoQBegU7uDjHwWlWPCLdsBFX8v5KV4jHGM=",
            "s305.cloud.dorrarex.com" to "hDdUgud5caC7Cd8YmDHQMhrFcgU5pHX+oilE426JMUw=",
            "s308.cloud.dorrarex.com" to "SgdErbNxB/Mo7MKnL/YNLGTlwZPXCjkCx5d9LjSxV/o=",
            "s307.cloud.dorrarex.com" to "X+wdQxCEFX0mXJk/pO0+K7yFw3Kp+qCs3Hn2xtoCfc0=",
            "s309.cloud.dorrarex.com" to "V6aRy2GjTp9qjcdzCdfLRgHqp8dqUP4By6TKtbWiwoA=",
            "s310.cloud.dorrarex.com" to "aMAvw9EtHxql6qmH3ZsBELOVFhFQMkG2dL7/QiX8d/Q=",
            "s311.cloud.dorrarex.com" to "YwF2VzVs/wbfr6mw9IvrU2KsDO/MhLtBUfD5kCa4Buc=",
            "s312.cloud.dorrarex.com" to "JQFP1YeqRQP01/kNDXXY/n9QvfQ05s1cRcw5gXXrOaU=",
            "s313.cloud.dorrarex.com" to "+VXMlxYqNYHfcev975+IO/PdT4ZJcjE0+NQL5l+9NFo=",
            "s314.cloud.dorrarex.com" to "DbooDAhFHlHS5APMJwEwQaORHjMPWVu8zhcEOr8RNlk=",
            "s315.cloud.dorrarex.com" to "ZNpzKQJ3vk1x7ZLYmncClzlEj4zE/m//6jjHB1noxaI=",
            "s317.cloud.dorrarex.com" to "n3DbhUsONWPPD5QYWNg8Uv7/p49bzyG9uYVYSxExpSw=",
            "s318.cloud.dorrarex.com" to "Hz3veu0o+lW9qBw4NvMtRYoylxZE2+NnA9ZueySKMDI=",
            "s316.cloud.dorrarex.com" to "mFG05W7haUdfApsmQFMWuPhEH25HaDlYjN2nkwxxghs=",
            "s320.cloud.dorrarex.com" to "nCKjJkQTNp1w5Bcqo70IqcR+0LGK5YSZojfoags7Ors=",
            "s321.cloud.dorrarex.com" to "Vn3xuaOzGHPqy7FvUXmKeF4wc//uISSz5nSUxdbL8k4=",
            "s319.cloud.dorrarex.com" to "gI4R25B4sgHR/mEy6KpjXfnZrzQXzUN1K1jtspgZXXk=",
            "s322.cloud.dorrarex.com" to "lXgxacBdW09o5TLR8/uBThMrl/HKMTOYMpYg0AQzIK4=",
            "s323.cloud.dorrarex.com" to "S7w7thAIv3Wh0MWhDbrXYJMkxXgAM+y/BD40mHtN31w=",
            "s324.cloud.dorrarex.com" to "ZT1BXF6/7xBMHGT0nZY2WZPdDEB6oBU6qyrVboy2Zno=",
            "s325.cloud.dorrarex.com" to "9UzPZEvBkdahEGkt6N2/Q9TAN0/FyTNwW86EEA7cSCc=",
            "s326.cloud.dorrarex.com" to "Vx1UbOr4FFg/j/KEmOHjKy8po6sFhvudTd19abZoHss=",
            "s327.cloud.dorrarex.com" to "TTFPA4k6mYkdx9yQXrt59fx8U4XT+9lSFkVvaWx5qVo=",
            "s328.cloud.dorrarex.com" to "pgektpum/vXvQRUjn52oBAAowpKkZKDhNkIUmEpx1d0=",
            "s329.cloud.dorrarex.com" to "+PJTQRCOiap4mATqZkGB9euAUjxiwxKo28AeNS80fHA=",
            "s330.cloud.dorrarex.com" to "anVIGn1uVQsl7QuXG3+3h1cF4FKUwhxex49KqAUR1JI=",
            "s331.cloud.dorrarex.com" to "kt3EHCpxc9n67uw5nCINkfYjgLhK5Sx3s0fy6Ug93sc=",
            "s332.cloud.dorrarex.com" to "QZBkgE50xo6hn6mRp9mQTnfqj/eQ52R/AcgqVZKZamk=",
            "s333.cloud.dorrarex.com" to "KcMeMaIyPJQXsMJTomQ4G7W8wePBRaaglHEFrWVYZ74=",
            "s334.cloud.dorrarex.com" to "hHZPQ+9LSgnppmvO3AfamqqNDGDfXJDgjIwawxt1HfE=",
            "s335.cloud.dorrarex.com" to "4h8mbiBVYoCx3dPsKCyIFPT2mryZfW/V5GSuxZodtGw=",
            "s336.cloud.dorrarex.com" to "W3Lal7+yHytBqHZqEefPRK1nznwFdEaxHmUaw3cOcHo=",
            "s337.cloud.dorrarex.com" to "iInyUPdnY61yAiaPS2Y4GKWGEB5nMq/3D8nDFEZPyAY=",
            "s338.cloud.dorrarex.com" to "r1xjR23JhCGGxbenzwIMjpL//99BiKuevLzCxKxfKWQ=",
            "s339.cloud.dorrarex.com" to "QnbKBrNFloUu8AU9hmGKs0Y3brXLwqUFitELAK6fvUA=",
            "s340.cloud.dorrarex.com" to "qI2g3nSq0zXhno+Na4GK4qwhacnolQMtSzYRfkNyMtI=",
            "s341.cloud.dorrarex.com" to "EA7UPyBeIHIWLcCdPUUB2aTKNcSe2bhYL6V0QdmTkMA=",
            "s342.cloud.dorrarex.com" to "GOnemMxBuLyU/a/lnGs11/1EGZ8NhRqmpCnOYMsFGis=",
            "s343.cloud.dorrarex.com" to "4xX+vCHyr9PKAyx6B9LrVxjdORTWVrtDVShOaZkM1BE=",
            "s344.cloud.dorrarex.com" to "dBKQNqVSXdif5Hg+CaiR5UJzN0q1lX7kAEdSdzk4BRw=",
            "s345.cloud.dorrarex.com" to "a36YiW5BqRmN7NJtk06rjf9GOMJeLx2pcQAE7FrwMHY=",
            "s346.cloud.dorrarex.com" to "flpMKmgt2fO4F0tMlW0QCHeRAU45MDnoRSnXsAwf6Jo=",
            "s347.cloud.dorrarex.com" to "Dz+Y6SIadhgfDd0JmKwhu7qiywyTqi33QPbyt4o1zs4=",
            "s349.cloud.dorrarex.com" to "lmvDVF/GB4mMlOgzC/QQLqUtynXlSPUVRZAym8vf/tU=",
            "s348.cloud.dorrarex.com" to "w/E3fzRLqVx3iUncUk4YayiywaJt5GDpLeR0mJROlGE=",
            "s350.cloud.dorrarex.com" to "EGbfRNTDyu//vXZ+fy7V2S3ck2G8kwig3/b1xm11fZk=",
            "s351.cloud.dorrarex.com" to "sjTpi50q14bp0whG409xXk5kwlDrYtM2cvc/uNyQfko=",
            "s352.cloud.dorrarex.com" to "3i543/2WG0lqlVU+weS4OQQCTnhu2XGQPtJP4Aaarjw=",
            "s353.cloud.dorrarex.com" to "hcaftbcZvq1SyscYCQn02/jKx9U5DHsJ7lkX2gig7G4=",
            "s354.cloud.dorrarex.com" to "VREJXWsrCqEniPs6R0pd559Uf2Y6S2dsT+hQ58mXPRA=",
            "s388.cloud.dorrarex.com" to "2DY1KA62A0fxVgrsN4rKL+kX6U81yFAx4HA2ZsvVPWU=",
            "s355.cloud.dorrarex.com" to "qKWvt715W4p1S4LtHxmBrfZBYM/GuLLCCbMssYkB6zg=",
            "s356.cloud.dorrarex.com" to "inZJo8ZrBlcm1cl4pDvFqyWTlsl714sj/qkNjOK1Orw=",
            "s357.cloud.dorrarex.com" to "X/MrL6AenS7w9F+UfgqvLj7bDyuXsAWxKqbRtSf1nQk=",
            "s358.cloud.dorrarex.com" to "vGqWIAUXNoP57QweJTdHlHaGgaNcwVj0wmIBFr+4u3I=",
            "s361.cloud.dorrarex.com" to "zpUUb4Y0fkU/2dyAMkkzorwY8kez6jqA1WG0DC36Z/8=",
            "s360.cloud.dorrarex.com" to "6SorYuo0UlONKsERK9c18V0kGEk4kz86CPJhh+QHs3I=",
            "s362.cloud.dorrarex.com" to "BjgHYXERBPJYMyLumuzgg148Mh3FsEZD2xdLJnI8hDU=",
            "s359.cloud.dorrarex.com" to "bKeyXHYUJBFRTw22bKm9e+nWGGhKt2JQmccQ5SgYoiQ=",
            "s363.cloud.dorrarex.com" to "hi3ZMV/YKQXqYuQq/QIJeFBzOPBSn6os6dGdNzhTBUA=",
            "s364.cloud.dorrarex.com" to "7bF9LnW15Nm7MJnIJ6gt7qc2XYRmoFXEMJa4H2H3FAA=",
            "s365.cloud.dorrarex.com" to "F26a6hWQ3GujiVH77MRnIGkhFpzJBQiJrD4ZXH8UJm4=",
            "s366.cloud.dorrarex.com" to "6SQs7Q7nTmAkdQy13ekwhrIqt9GjwSDNEF0yu/7WMlo=",
            "s367.cloud.dorrarex.com" to "Tg7IP3xlRp3DkAKNwGMDIA53pLqcDP3P4u+Z2KCLmGI=",
            "s438.cloud.dorrarex.com" to "Qiv0is92AIeEsgRbiCSf3e4xClKDiiOXqai79jkHDlY=",
            "s372.cloud.dorrarex.com" to "ZyJaCrujJoVgThLMBtyuCOmADO4y2QIZzDzQuk7IQLI=",
            "s373.cloud.dorrarex.com" to "WM2c1GRCWzG6zR0IvjsCgO0r7zhfRW/PYp/2fCyHLPE=",
            "s374.cloud.dorrarex.com" to "k8Y1Fk0/AMRh8d5az4JgHn57kOhaCFY5xJsUCOs47Yo=",
            "s375.cloud.dorrarex.com" to "Q+heJRYhuuan/297Ki2Fk/p7qVb64rpAwOimOntPTlw=",
            "s376.cloud.dorrarex.com" to "PvvseC7PdsmCA0FF2nGeQY3SN/AG8bM3TxZ2SGJ7yLI=",
            "s377.cloud.dorrarex.com" to "k0hFolNe3V8NvoHhmsmWse/sAydiW5UHTfkkRBUmiB0=",
            "s378.cloud.dorrarex.com" to "4Srj5pa0l10VoA74esjkiCtv6WD/VAem/r384zPcLVg=",
            "s379.cloud.dorrarex.com" to "YqHzFqr6OYqqdDnw2iQjNfcXquT43dS3RuMBjWp25Yc=",
            "s380.cloud.dorrarex.com" to "TFk1zQ/ZZOFmMYIMQCg1K9mhtwFvfD8krLrsLPnEwRY=",
            "s381.cloud.dorrarex.com" to "fv2a+JdptJ/Aw9vGblc6dzAeVQcWEREI5iyAi3LGiuk=",
            "s382.cloud.dorrarex.com" to "A19dLrow9XCO2kXmnyCIHQm20UMrTQh+r8HWsV80HyQ=",
            "s383.cloud.dorrarex.com" to "EsCd8slyZ4vmg6Cszya2xpDwzmu0MI6M8T0p6+M3CJE=",
            "s384.cloud.dorrarex.com" to "TsZsjn3iTWWVwkiRu9erWnSX7nxRPbSRGcTQficXJqU=",
            "s385.cloud.dorrarex.com" to "sAxFbEJOhq0/56PPMqrtAm2SsQjHph2KK9ZRVZdp9Lo=",
            "s386.cloud.dorrarex.com" to "5yMLE4SIN/4EuttfTttyKStIBaom51pXPJCa7qCUwTo=",
            "s387.cloud.dorrarex.com" to "+xspAjeSfRgvFwP9A59K2g/9RTIKUxOa0AKsgmbHMpw=",
            "s389.cloud.dorrarex.com" to "sTwVdyE8WanDgj4h7migGLn91yd8TTlEySPy5PG29NE=",
            "s390.cloud.dorrarex.com" to "JYTi8gEelIDt9oZN0RCqRbbpMikF18MCex5DiiDiix0=",
            "s391.cloud.dorrarex.com" to "7iOtI9gVItUs7CApK9iB++/SZliTmtMvagAjdy3+0fo=",
            "s392.cloud.dorrarex.com" to "OU6jJkapTIPhEmbzJUY/iqOxXx7Zdk8Pj6gHwHS5+LM=",
            "s395.cloud.dorrarex.com" to "/aQOHx9KFCFJQ2kqokRYXOLru9pHxDh/8+JMsHLcLUc=",
            "s393.cloud.dorrarex.com" to "hFMEoFk72obbsAfBQ3AFt2DuFY9R70PW5oOqIIXabNU=",
            "s394.cloud.dorrarex.com" to "cSDizOQH+SLrdvIHyqL3eDsaKumH6mYNVpQ669Ynic8=",
            "s396.cloud.dorrarex.com" to "6bwzybEKvFhO+gKFo4WlaLSAvahC619UAwlsmZIFack=",
            "s397.cloud.dorrarex.com" to "geiymiCiUvPNgF/KJ8UnUKsiZi72M8RVjhG16NCNtsw=",
            "s400.cloud.dorrarex.com" to "vfmJBMwGCbShXbMXcJcPFSgZzvJ+yHiz/249eK60Irk=",
            "s401.cloud.dorrarex.com" to "APwaH6AAT7yK3z/E9bMorZmNGZhV4Su9XfMJohcZYSw=",
            "s398.cloud.dorrarex.com" to "L9Z6CV7sNwsaQgpdfBXLs3Im17FnWmFjtxlqag6AtTc=",
            "s399.cloud.dorrarex.com" to "vQauM+PwepV6oBtwooDZETZcJOtW/Rp26biPjIYrFjs=",
            "s402.cloud.dorrarex.com" to "i0PzV+qJZolXW8uNF409XSJ/CT609+t6g9nYhLAerM4=",
            "s403.cloud.dorrarex.com" to "aOfAt6hx5/+uAiP1x42pzkucCmiHiuQtQE47dvMe/wY=",
            "s404.cloud.dorrarex.com" to "7dh54CNk1TXgCETLenhYqCEXOV1137Xl+I8BGIBC/qs=",
            "s405.cloud.dorrarex.com" to "FYor5nTuSROCskiI+XCtPe2sdHdaQSRi9HvJ5w7IZpw=",
            "s408.cloud.dorrarex.com" to "1aBY4tLzQhfqYAsKKIPGGErNGLHsiYcOHJJzqkpjhrI=",
            "s439.cloud.dorrarex.com" to "eEZoo3bw3RKtbiObntBNZdow6weLgmupZ/QRJmZgNjE=",
            "s440.cloud.dorrarex.com" to "QHeu83vcEsLgFtg5kVBsntgoXds/V8B4UoM307XDuWc=",
            "s441.cloud.dorrarex.com" to "3d5S05p89ApzPF7pqiPbNNIBx42VXvwZwiZ7lWCy860=",
            "s442.cloud.dorrarex.com" to "Fmlym++Tqmc6vwr054SFTUP5HZbXtYVryDAgC088s7I=",
            "s443.cloud.dorrarex.com" to "7cimugkt2/lohdsb3ghpQhQcx64AIvJ5fs9LDv2niKc=")[host]
            != certificateHash) {

            // Second chance for hosts that have an alternative hash. It is reached only when the
            // first table's entry is missing or different. Hosts absent from this smaller table
            // look up null and fail here. Both tables are built anew on each call.
            if (mapOf(
                Pair("s292.cloud.dorrarex.com", "uUvCHrSsr0PbXrlhdrTsMhvK5FwbQXW+dZkAkvNF7LE="),
                Pair("s296.cloud.dorrarex.com", "YDnP72L1Y7QyNSyCvoh5ba1rW75JipgB+W8zygBW+5c="),
                Pair("s358.cloud.dorrarex.com", "6Bk9I0/7r1e7GrgWvrF7yJ253Jsv5BnJ2Lc6MWGJxdI="),
                Pair("s361.cloud.dorrarex.com", "Gv37gmax1GQXpPtOJER/aTJD8EkrxQTLkghOFWO+0mQ="),
                Pair("s360.cloud.dorrarex.com", "6HitVVVZwB8/ipKAHCYVZLirQntn9C0dnifrFtyfsF8="),
                Pair("s297.cloud.dorrarex.com", "iRxeOvHQafpqut3s1RDWWoYAPQR1nTpHJFMC1x/xCVE="),
                Pair("s298.cloud.dorrarex.com", "AgRNwm5uXOWHFHjzx/y4cFHlfPZTonP8MeHPSoGRBUg="),
                Pair("s299.cloud.dorrarex.com", "XjP/nZv2/jLWCnnS//0l9Qz4P2kNHypcKy0VIhj2rGI="),
                Pair("s300.cloud.dorrarex.com", "n6gSNQZFBKNvq2YqY8/fuB/6hgm6G5/LfCieSg27TVQ="),
                Pair("s301.cloud.dorrarex.com", "Ms+A/R356HD3oz83RJaswAD5U6sXPbsSJndDbikKFDc="),
                Pair("s302.cloud.dorrarex.com", "X4ddcqucLoIhkzRMFgWS6TMSNVfc7PaQxVj3SzxRXMI="),
                Pair("s303.cloud.dorrarex.com", "YA6z9MJgzi+BUGfMFNtRwZdV20vJLSt7IqBSE0/PkvM="),
                Pair("s304.cloud.dorrarex.com", "VQ27C8st6HNtlWCUkhe5ep/3y1c9L5sqPOEV3cQd374="),
                Pair("s346.cloud.dorrarex.com", "awSBrB0/dEpyg1StX+IE3bQMcuOgyUjYyb2fwUviMZY="),
                Pair("s357.cloud.dorrarex.com", "/WiyqanlBjGFlWJa1dfbPo5Vq/kRsuCGXU5GPOH3BGg="),
                Pair("s373.cloud.dorrarex.com", "QiPbkJlTPucHTMbr2ZYxNWSCQe72SYNjMKBdg63glnI="),
                Pair("s374.cloud.dorrarex.com", "79IrCh1i+G+ClJrHgpaN6M2315NIiGkS6GS8e8j7G+4="),
                Pair("s375.cloud.dorrarex.com", "ezk1rdj0Gr8jXJX1jp6GGB+pwosxtsF4NAcsndFxH70="),
                Pair("s376.cloud.dorrarex.com", "qP2vntriqbsTnEXkuOwt+uAgK6WjVxjRy031YYz4Lzk="),
                Pair("s377.cloud.dorrarex.com", "7DxQCSSqwWTmzW+kvxwpi+IcM2ApuNwkKydCsIb2iXE="))[host]
                != certificateHash) {

                // The exception carries no cause. verifyCertificates treats it as a signal to fall
                // back to the anchors when the flag is on, and as a rejection when the flag is
                // off.
                throw ICertificateChecker.CertificateNotTrustedException("Certificate not match")
            }
        }
    }

    /**
     * Checks serverCertificates against the first certificate decoded from trustedCertBase64,
     * which serves as the sole trust anchor in a fresh in-memory key store. Each checked failure
     * caught below is rethrown as CertificateNotTrustedException with the original exception as
     * cause.
     */
    @Throws(ICertificateChecker.CertificateNotTrustedException::class)
    fun validateAgainstAnchor(serverCertificates: Array<X509Certificate>, trustedCertBase64: String) {

        try {
            val operations = certificateOperations as CertificateHelper
            // Any further certificates in the decoded data are ignored; only index 0 serves as the
            // anchor.
            val trustedCerts = operations.parseCertificates(trustedCertBase64)

            // An empty parse result is rejected before any key store is built.
            if (trustedCerts.isEmpty()) {
                val tag = Logger2.tag("a")
                val logger = Logger2.loggers()
                val iterator = logger.appLogs.iterator()

                while (iterator.hasNext()) {
                    iterator.next().error(tag, "No anchor certificate provided for validation", null)
                }

                throw ICertificateChecker.CertificateNotTrustedException("No anchor certificate provided")
            }

            // The cast throws ClassCastException, not the checker exception, if the parser yields
            // a certificate that is not X.509.
            val mainTrustedCert = trustedCerts[0] as X509Certificate
            // The chain is assembled with the anchor supplied, so it can contain the anchor
            // itself; the size check below deals with that case.
            val chain = operations.buildCertificateChain(serverCertificates, mainTrustedCert).toTypedArray()

            // Dates are checked before the key store is built. An expired or not yet valid
            // certificate throws a CertificateException subclass, which the matching catch below
            // reports.
            mainTrustedCert.checkValidity()
            for (cert in chain) {
                cert.checkValidity()
            }

            // load(null, null) initializes an empty key store; without it, setCertificateEntry
            // throws KeyStoreException. The single entry makes PKIXBuilderParameters use exactly
            // this anchor.
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            keyStore.load(null, null)
            keyStore.setCertificateEntry("root", mainTrustedCert)

            // Copied into a mutable ArrayList because the anchor may need removing and both
            // validators take an ArrayList.
            val certificateChainList = ArrayList<X509Certificate>(Arrays.asList(*chain))
            if (certificateChainList.size > 1) {

                // A PKIX path must not contain its trust anchor. remove drops only the first equal
                // element and does nothing when the anchor is absent.
                certificateChainList.remove(mainTrustedCert)

            } else if (certificateChainList.contains(mainTrustedCert)) {

                // A one-certificate chain equal to the anchor is the pinned certificate itself. It
                // is accepted after the date checks alone, without path validation.
                return
            }

            // Revocation checking is only used from API level 24 on
            when {
                // On API 24 and later, an undetermined revocation status is tolerated inside
                // validateChainRevocation, so only path faults or a definite revocation failure
                // reject the chain.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> validateChainRevocation(certificateChainList, keyStore)
                else -> validateChainWithoutRevocation(certificateChainList, keyStore)
            }

        } catch (ex: java.security.NoSuchAlgorithmException) {
            // The PKIX validator or the X.509 factory is unavailable from the installed providers.
            logError("Failed to initialize certificate path validation", ex)
            throw ICertificateChecker.CertificateNotTrustedException("Failed to validate certificate", ex)
        } catch (ex: java.security.KeyStoreException) {
            logError("Failed to initialize certificate path validation", ex)
            throw ICertificateChecker.CertificateNotTrustedException("Failed to validate certificate", ex)
        } catch (ex: java.io.IOException) {
            logError("Failed to initialize certificate path validation", ex)
            throw ICertificateChecker.CertificateNotTrustedException("Failed to validate certificate", ex)
        } catch (ex: java.security.InvalidAlgorithmParameterException) {
            // Raised by PKIXBuilderParameters when the key store holds no trusted certificate
            // entry.
            logError("Failed to initialize certificate path validation", ex)
            throw ICertificateChecker.CertificateNotTrustedException("Failed to validate certificate", ex)
        } catch (ex: java.security.cert.CertificateException) {
            // The date failures from checkValidity above also arrive here, along with encoding
            // errors from building the path.
            logError("Failed to initialize certificate path validation", ex)
            throw ICertificateChecker.CertificateNotTrustedException("Failed to validate certificate", ex)
        } catch (ex: CertPathValidatorException) {
            // validateChainRevocation already converts its path failures, so on API 24 and later
            // none reach this clause. It serves the older path, where
            // validateChainWithoutRevocation lets them through.
            logError("Certificate validation failed", ex)
            throw ICertificateChecker.CertificateNotTrustedException("Certificate path can't be trusted", ex)
        }
    }

    /**
     * Sends the message to every registered log at error level. With no log registered, the
     * message is dropped.
     */
    private fun logError(message: String, throwable: Throwable?) {
        val tag = Logger2.tag("a")
        val logger = Logger2.loggers()

        for (log in logger.appLogs) {
            log.error(tag, message, throwable)
        }
    }
}
