/*
 * Obtains a new certificate, or renews an issued one, from a SCEP server through the jscep client.
 * enroll and renewCertificate each open a client whose HTTPS connections use sslSocketFactory,
 * read the server's capabilities, pick a signature algorithm, and send a PKCS#10 request for a
 * freshly generated RSA key, signed by an identity certificate. handleEnrollResponse then polls
 * while the request is pending, and findIssuedCertificate picks the issued certificate out of the
 * reply. Network calls run on the injected dispatcher. Outcomes come back as CertificateAndKey or
 * ScepFailure, while exceptions from the library, key generation or storage propagate to the
 * caller.
 */
package com.evvania.scep

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo as PublicKeyInfoHolder
import com.fenvevel.featureflags.FeatureFlags
import com.fenvevel.scep.model.ScepProfile
import com.fenvevel.scep.model.SubjectAlternateName
import java.math.BigInteger
import java.net.URL
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Calendar
import org.jscep.transport.response.Capability
import org.jscep.client.Client as ScepClient
import org.jscep.transport.UrlConnectionTransportFactory as ScepTransportFactory
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder as ContentSignerBuilder
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import android.util.Base64
import app.credentials.CertificateStorage
import app.featureflags.FeatureFlagChecker
import app.trust.CertificateVerifier
import codec.Base64Processor
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.cert.CertStore
import java.security.cert.CertificateException
import java.security.interfaces.RSAKey
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import javax.security.auth.callback.CallbackHandler
import javax.security.auth.x500.X500Principal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.DERPrintableString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERTaggedObject
import org.bouncycastle.asn1.DERUTF8String
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.ExtensionsGenerator
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.operator.ContentSigner
import org.bouncycastle.pkcs.PKCS10CertificationRequest
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder
import org.jscep.client.DefaultCallbackHandler
import org.jscep.client.EnrollmentResponse
import org.jscep.client.verification.OptimisticCertificateVerifier
import org.jscep.transport.response.Capabilities

class ScepRepositoryImpl(
    private val certificateVerifier: CertificateVerifier,
    private val dispatcher: CoroutineDispatcher,
    private val keyStoreRepository: CertificateStorage,
    private val featureFlagChecker: FeatureFlagChecker,
    private val base64Processor: Base64Processor,
) : ScepRepository {

    /**
     * Sockets for https SCEP URLs: the server's chain must pass [certificateVerifier], the same
     * check as the administration server connections.
     */
    private val sslSocketFactory: SSLSocketFactory by lazy {
        val trustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                // This side only authenticates servers, so any client chain is refused.
                throw CertificateException("Client certificates are not accepted")
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                // Any exception thrown by the verifier aborts the TLS handshake.
                certificateVerifier.verifyCertificates(chain)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
        }
        // No key managers are passed, so no client certificate is presented over TLS. The factory
        // is built on first use and then shared by every later call.
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
    }

    /**
     * The CA certificate is taken as the server sends it; the connection itself is checked by
     * [sslSocketFactory].
     */
    private val callbackHandler: CallbackHandler = DefaultCallbackHandler(OptimisticCertificateVerifier())

    @Suppress("LongParameterList", "ReturnCount", "ThrowsCount")
    override suspend fun enroll(
        scepUrl: String,
        privateKeyLength: Int,
        subjectName: String,
        challenge: String,
        privateKeyType: ScepProfile.PrivateKeyType,
        subjectAlternativeNames: List<SubjectAlternateName>,
    ): ScepBase {
        // A new client is built on each call; only the socket factory and the callback handler are
        // shared.
        val transportFactory = ScepTransportFactory(sslSocketFactory)
        val scep = ScepClient(URL(scepUrl), callbackHandler).apply { setTransportFactory(transportFactory) }
        val capabilities = scep.determineCapabilities()
        // The set is built from the known Capability values, so empty means the server advertised
        // none of them.
        if (capabilities.capabilities.isEmpty()) {
            return ScepFailure("CA capabilities returned empty result. Is SCEP URL correct?")
        }
        val digestAlgorithm = selectSignatureAlgorithm(capabilities) ?: return ScepFailure(
            "No safe algorithm is supported on SCEP server",
        )
        // This is kept as a builder because each build binds a different private key: the identity
        // key here and the request key below.
        val contentSigner = ContentSignerBuilder(digestAlgorithm)

        // With the feature flag on, the identity is a stored self-signed certificate; otherwise a
        // fresh one is made for this call alone. In both cases its subject and issuer are
        // subjectName.
        val pair = if (featureFlagChecker.isEnabled(FeatureFlags.FEATURE_6136328_AUTORENEW_SCEP_CERTIFICATES)) {
            // The stored client certificate is reused while valid, otherwise a new self-signed one is stored.
            var entry = keyStoreRepository
                .getPrivateKeyEntry("ScepClientCertificate")
            // A missing entry, or one whose checkValidity throws because it has expired or is not
            // yet valid, is replaced by a new key pair and certificate.
            if (entry == null || (entry.certificate as X509Certificate).runCatching { checkValidity() }.isFailure) {
                val keyPair = generateKeyPair(privateKeyLength)
                val subject = X500Name(subjectName)
                // Sixteen random bits give a serial from 0 to 65535.
                val serial = BigInteger(16, SecureRandom())
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                val notBefore = calendar.time
                // Validity starts one day back and ends 365 days later; called on day D, it covers
                // D-1 to D+364.
                calendar.add(Calendar.DAY_OF_MONTH, 365)
                val notAfter = calendar.time
                val publicKey = keyPair.public
                val certBuilder = JcaX509v3CertificateBuilder(subject, serial, notBefore, notAfter, subject, publicKey)
                val certificate = CertificateFactory.getInstance("X509")
                    .generateCertificate(certBuilder.build(contentSigner.build(keyPair.private)).encoded
                        .inputStream()) as X509Certificate
                keyStoreRepository
                    .setPrivateKey("ScepClientCertificate", keyPair.private, arrayOf(certificate))
                // The entry is read back from storage instead of being built from the new pair; a
                // null result ends in the failure below.
                entry = keyStoreRepository.getPrivateKeyEntry("ScepClientCertificate")
            }
            entry?.let { Pair(it.certificate as X509Certificate, it.privateKey) }
        } else {
            val keyPair = generateKeyPair(privateKeyLength)
            val subject = X500Name(subjectName)
            val serial = BigInteger(16, SecureRandom())
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val notBefore = calendar.time
            // Here the end is two days after the start, so a call on day D covers D-1 to D+1, and
            // nothing is stored.
            calendar.add(Calendar.DAY_OF_MONTH, 2)
            val notAfter = calendar.time
            val publicKey = keyPair.public
            val certBuilder =
                JcaX509v3CertificateBuilder(subject, serial, notBefore, notAfter, subject, publicKey)
            val certificate = CertificateFactory.getInstance("X509")
                .generateCertificate(certBuilder.build(contentSigner.build(keyPair.private)).encoded
                    .inputStream()) as X509Certificate
            Pair(certificate, keyPair.private)
        }
        // Only the flagged path can produce null.
        if (pair == null) return ScepFailure("Unable to retrieve or generate client SCEP certificate")

        val (clientCertificate, clientCertificatePrivateKey) = pair

        val subjectNameX500 = X500Name(subjectName)
        // This second key pair, separate from the identity's, belongs to the requested certificate
        // and is the key returned on success.
        val keyPair = generateKeyPair(privateKeyLength)
        val generalPublicKey = PublicKeyInfoHolder.getInstance(keyPair.public.encoded)
        val scepRequestData =
            buildCertificationRequest(
                subjectNameX500,
                generalPublicKey,
                contentSigner.build(keyPair.private),
                challenge,
                privateKeyType,
                subjectAlternativeNames,
            )
        // The message is signed with the identity certificate and key, not with the new key.
        val transaction = scep.enroll(
            clientCertificate,
            clientCertificatePrivateKey,
            scepRequestData,
        )
        // Attempt 0 stands for this first response; polling may add up to MAX_POLL_ATTEMPTS more.
        return handleEnrollResponse(
            clientCertificate,
            clientCertificatePrivateKey,
            keyPair.private,
            scep,
            subjectNameX500,
            transaction,
            0,
        )
    }

    /**
     * Renewal signs the new request with the certificate being replaced and its key, instead of a
     * self-signed identity.
     */
    @Suppress("LongParameterList")
    override suspend fun renewCertificate(
        scepUrl: String,
        issuedCertificate: X509Certificate,
        privateKeyLength: Int,
        issuedCertificatePrivateKey: PrivateKey,
    ): ScepBase {
        val transportFactory = ScepTransportFactory(sslSocketFactory)
        val scep = ScepClient(URL(scepUrl), callbackHandler).apply { setTransportFactory(transportFactory) }
        val capabilities = scep.determineCapabilities()
        if (capabilities.capabilities.isEmpty()) {
            return ScepFailure("CA capabilities returned empty result. Is SCEP URL correct?")
        }
        // A server that does not advertise RENEWAL is refused before any key is generated.
        if (!capabilities.capabilities.contains(Capability.RENEWAL)) {
            return ScepFailure("Unable to renew certificate. SCEP server does not support renewal operations.")
        }
        // The subject is copied from the issued certificate's encoded name, so the new certificate
        // keeps the same name.
        val subjectNameX500 =
            X500Name.getInstance(issuedCertificate.subjectX500Principal.encoded)
        val keyPair = generateKeyPair(privateKeyLength)
        val generalPublicKey = PublicKeyInfoHolder.getInstance(keyPair.public.encoded)
        val digestAlgorithm =
            selectSignatureAlgorithm(capabilities) ?: return ScepFailure("No safe algorithm is supported on SCEP server")
        val contentSigner = ContentSignerBuilder(digestAlgorithm)
        // A renewal request carries no challenge, key usage or alternative names.
        val scepRequestData =
            buildCertificationRequest(
                subjectNameX500,
                generalPublicKey,
                contentSigner.build(keyPair.private),
                challenge = null,
                privateKeyType = null,
                subjectAlternativeNames = null,
            )
        val transaction = scep.enroll(
            issuedCertificate,
            issuedCertificatePrivateKey,
            scepRequestData,
        )
        return handleEnrollResponse(
            issuedCertificate,
            issuedCertificatePrivateKey,
            keyPair.private,
            scep,
            subjectNameX500,
            transaction,
            0,
        )
    }

    /** The capabilities the server advertised. */
    private val Capabilities.capabilities: Set<Capability>
        get() = Capability.values().filterTo(LinkedHashSet()) { this.contains(it) }

    /**
     * Reading caCapabilities makes a network request, so it is moved onto dispatcher.
     */
    private suspend fun ScepClient.determineCapabilities(): Capabilities =
        withContext(dispatcher) { caCapabilities }

    /**
     * Runs the library's blocking enrol on dispatcher; the response may be issued, failed or still
     * pending.
     */
    private suspend fun ScepClient.enroll(
        identity: X509Certificate,
        identityKey: PrivateKey,
        request: PKCS10CertificationRequest,
    ): EnrollmentResponse = withContext(dispatcher) { enrol(identity, identityKey, request) }

    /** SHA-512 or SHA-256 with RSA, the strongest the server supports; null when it offers neither. */
    private fun selectSignatureAlgorithm(capabilities: Capabilities): String? = when {
        capabilities.contains(Capability.SHA_512) -> "SHA512withRSA"
        // The standard SCEP capability counts as SHA-256 support even when SHA-256 is not listed
        // on its own; a server offering only other digests gets null.
        capabilities.contains(Capability.SHA_256) || capabilities.contains(Capability.SCEP_STANDARD) -> "SHA256withRSA"
        else -> null
    }

    /**
     * Every key is RSA, to match the withRSA algorithms. The length is passed through unchanged,
     * so the provider decides which lengths it accepts.
     */
    private fun generateKeyPair(privateKeyLength: Int): KeyPair =
        KeyPairGenerator.getInstance("RSA").apply { initialize(privateKeyLength, SecureRandom()) }.generateKeyPair()

    /**
     * The PKCS#10 request for [subject]. The challenge goes in as the challenge password, the key
     * type as a critical key usage and the names as the subject alternative name extension; each
     * part is left out when null or empty.
     */
    @Suppress("LongParameterList")
    private fun buildCertificationRequest(
        subject: X500Name,
        publicKeyInfo: PublicKeyInfoHolder,
        signer: ContentSigner,
        challenge: String?,
        privateKeyType: ScepProfile.PrivateKeyType?,
        subjectAlternativeNames: List<SubjectAlternateName>?,
    ): PKCS10CertificationRequest {
        val builder = PKCS10CertificationRequestBuilder(subject, publicKeyInfo)
        // An empty challenge adds no attribute, the same as null.
        if (!challenge.isNullOrEmpty()) {
            builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, DERPrintableString(challenge))
        }
        val extensions = ExtensionsGenerator()
        if (privateKeyType != null) {
            val usage = when (privateKeyType) {
                ScepProfile.PrivateKeyType.SIGNING -> KeyUsage.digitalSignature
                ScepProfile.PrivateKeyType.ENCRYPTION -> KeyUsage.keyEncipherment
                // The bits are combined: digitalSignature (128) or keyEncipherment (32) gives 160.
                ScepProfile.PrivateKeyType.SIGNING_AND_ENCRYPTION -> KeyUsage.digitalSignature or KeyUsage.keyEncipherment
            }
            extensions.addExtension(Extension.keyUsage, true, KeyUsage(usage))
        }
        if (!subjectAlternativeNames.isNullOrEmpty()) {
            val names = subjectAlternativeNames.map { toGeneralName(it) }.toTypedArray()
            extensions.addExtension(Extension.subjectAlternativeName, false, GeneralNames(names))
        }
        // Both extensions go into one extensionRequest attribute, which is added only when at
        // least one extension was produced.
        if (!extensions.isEmpty) {
            builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate())
        }
        return builder.build(signer)
    }

    /**
     * Text names are used as given; a user principal name becomes the Microsoft UPN other name. The
     * structured kinds (other name, X.400 address, EDI party name) carry their DER encoding in
     * Base64.
     */
    private fun toGeneralName(name: SubjectAlternateName): GeneralName = when (name.type) {
        SubjectAlternateName.SubjectAlternateNameType.OTHER -> GeneralName(GeneralName.otherName, decodeDer(name.value))
        SubjectAlternateName.SubjectAlternateNameType.EMAIL_ADDRESS -> GeneralName(GeneralName.rfc822Name, name.value)
        SubjectAlternateName.SubjectAlternateNameType.X400_ADDRESS -> GeneralName(GeneralName.x400Address, decodeDer(name.value))
        // For registeredID and iPAddress, the Bouncy Castle String constructor parses the text
        // into an object identifier or address octets, and throws on text it cannot parse.
        SubjectAlternateName.SubjectAlternateNameType.REGISTERED_ID -> GeneralName(GeneralName.registeredID, name.value)
        // The UPN is built as a sequence of UPN_OID and the name as an explicitly tagged [0]
        // UTF8String.
        SubjectAlternateName.SubjectAlternateNameType.USER_PRINCIPAL_NAME -> GeneralName(
            GeneralName.otherName,
            DERSequence(arrayOf<ASN1Encodable>(UPN_OID, DERTaggedObject(true, 0, DERUTF8String(name.value)))),
        )
        SubjectAlternateName.SubjectAlternateNameType.DNS_NAME -> GeneralName(GeneralName.dNSName, name.value)
        SubjectAlternateName.SubjectAlternateNameType.EDI_PARTY_NAME -> GeneralName(GeneralName.ediPartyName, decodeDer(name.value))
        SubjectAlternateName.SubjectAlternateNameType.URL -> GeneralName(GeneralName.uniformResourceIdentifier, name.value)
        SubjectAlternateName.SubjectAlternateNameType.IP_ADDRESS -> GeneralName(GeneralName.iPAddress, name.value)
    }

    /**
     * The decoded bytes must parse as a single ASN.1 object; otherwise fromByteArray throws.
     */
    private fun decodeDer(base64: String): ASN1Primitive =
        ASN1Primitive.fromByteArray(base64Processor.decode(base64, Base64.DEFAULT))

    /**
     * A pending request is polled every [POLL_INTERVAL_MS] up to [MAX_POLL_ATTEMPTS] times. On
     * success the issued certificate is the one of [privateKey]'s key pair (or, failing that, the
     * one named [subject]), returned with that key.
     */
    @Suppress("LongParameterList")
    private suspend fun handleEnrollResponse(
        identity: X509Certificate,
        identityKey: PrivateKey,
        privateKey: PrivateKey,
        scep: ScepClient,
        subject: X500Name,
        response: EnrollmentResponse,
        attempt: Int,
    ): ScepBase = when {
        // Success is checked first, so a certificate that arrives on the last allowed poll is
        // still returned; the certificate is null when findIssuedCertificate matches nothing.
        response.isSuccess -> CertificateAndKey(findIssuedCertificate(response.certStore, privateKey, subject), privateKey)
        response.isFailure -> ScepFailure("SCEP server rejected the request: ${response.failInfo}")
        // With ten polls 30 seconds apart, a request still pending gives up after about five
        // minutes of waiting.
        attempt >= MAX_POLL_ATTEMPTS -> ScepFailure("SCEP request is still pending after $attempt polls")
        else -> {
            // delay suspends, so cancelling the calling coroutine also stops the wait.
            delay(POLL_INTERVAL_MS)
            val next = withContext(dispatcher) {
                // Each poll uses the latest response's transaction id and the same identity and
                // subject as the original request.
                scep.poll(identity, identityKey, X500Principal(subject.encoded), response.transactionId)
            }
            // The recursion depth is bounded by MAX_POLL_ATTEMPTS.
            handleEnrollResponse(identity, identityKey, privateKey, scep, subject, next, attempt + 1)
        }
    }

    private fun findIssuedCertificate(store: CertStore, privateKey: PrivateKey, subject: X500Name): X509Certificate? {
        // A null selector returns every certificate in the store, not only the issued one, so the
        // right one has to be picked out.
        val certificates = store.getCertificates(null).filterIsInstance<X509Certificate>()
        val modulus = (privateKey as? RSAKey)?.modulus
        // Matching the RSA modulus ties the certificate to privateKey. A non-RSA key skips
        // straight to the subject match, which takes the first certificate with the requested
        // name.
        return certificates.firstOrNull { modulus != null && (it.publicKey as? RSAKey)?.modulus == modulus }
            ?: certificates.firstOrNull { X500Name.getInstance(it.subjectX500Principal.encoded) == subject }
    }

    private companion object {
        const val MAX_POLL_ATTEMPTS = 10
        const val POLL_INTERVAL_MS = 30_000L
        val UPN_OID = ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3")
    }
}
