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
import org.eltarix.transport.response.Capability
import scepclient.ScepClient
import scepclient.ScepTransportFactory
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder as ContentSignerBuilder
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder

/**
 * Enrolls and renews certificates over SCEP. Each call builds its own client, so no connection
 * state is kept between calls.
 */
class ScepRepositoryImpl : ScepRepository {

    @Suppress("LongParameterList", "ReturnCount", "ThrowsCount")
    override suspend fun enroll(
        scepUrl: String,
        privateKeyLength: Int,
        subjectName: String,
        challenge: String,
        privateKeyType: ScepProfile.PrivateKeyType,
        subjectAlternativeNames: List<SubjectAlternateName>,
    ): ScepBase {
        val transportFactory = ScepTransportFactory(httpClient)
        val scep = ScepClient(URL(scepUrl), callbackHandler, transportFactory)
        // Capabilities are fetched first. An empty set is treated as a wrong URL, and the set also
        // decides the signature algorithm.
        val capabilities = scep.determineCapabilities()
        if (capabilities.capabilities.isEmpty()) {
            return ScepFailure("CA capabilities returned empty result. Is SCEP URL correct?")
        }
        // When selectSignatureAlgorithm returns null, enrollment stops before any key pair is
        // generated.
        val digestAlgorithm = selectSignatureAlgorithm(capabilities) ?: return ScepFailure(
            "No safe algorithm is supported on SCEP server",
        )
        val contentSigner = ContentSignerBuilder(digestAlgorithm)

        val pair = if (featureFlagChecker.isEnabled(FeatureFlags.FEATURE_6136328_AUTORENEW_SCEP_CERTIFICATES)) {
            // The stored client certificate is reused while valid, otherwise a new self-signed one is stored.
            var entry = keyStoreRepository
                .getPrivateKeyEntry("ScepClientCertificate")
            // checkValidity throws when the current time is outside notBefore..notAfter, so an
            // expired or not-yet-valid stored certificate is replaced.
            if (entry == null || (entry.certificate as X509Certificate).runCatching { checkValidity() }.isFailure) {
                val keyPair = generateKeyPair(privateKeyLength)
                val subject = X500Name(subjectName)
                // With 16 random bits the serial is 0 to 65535, and BigInteger(numBits, rnd) is
                // never negative.
                val serial = BigInteger(16, SecureRandom())
                val calendar = Calendar.getInstance()
                // Backdating notBefore by a day keeps the certificate valid on a CA whose clock
                // runs up to a day behind.
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                val notBefore = calendar.time
                // Example: a certificate created on day D is valid from D-1 to D+364.
                calendar.add(Calendar.DAY_OF_MONTH, 365)
                val notAfter = calendar.time
                val publicKey = keyPair.public
                val certBuilder = JcaX509v3CertificateBuilder(subject, serial, notBefore, notAfter, subject, publicKey)
                val certificate = CertificateFactory.getInstance("X509")
                    .generateCertificate(certBuilder.build(contentSigner.build(keyPair.private)).encoded
                        .inputStream()) as X509Certificate
                // The entry is read back after storing, so the pair returned is what the keystore
                // holds. A null read ends in the failure below.
                keyStoreRepository
                    .setPrivateKey("ScepClientCertificate", keyPair.private, arrayOf(certificate))
                entry = keyStoreRepository.getPrivateKeyEntry("ScepClientCertificate")
            }
            entry?.let { Pair(it.certificate as X509Certificate, it.privateKey) }
        } else {
            // Without the flag, a self-signed certificate is made on every call and never stored.
            val keyPair = generateKeyPair(privateKeyLength)
            val subject = X500Name(subjectName)
            val serial = BigInteger(16, SecureRandom())
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val notBefore = calendar.time
            // Minus one day and then plus two gives validity from D-1 to D+1.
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
        // Only the keystore path can yield null here.
        if (pair == null) return ScepFailure("Unable to retrieve or generate client SCEP certificate")

        val (clientCertificate, clientCertificatePrivateKey) = pair

        // The CA certifies this new key pair, not the client certificate's key. Its private key is
        // handed on to handleEnrollResponse.
        val subjectNameX500 = X500Name(subjectName)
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
        val transaction = scep.enroll(
            clientCertificate,
            clientCertificatePrivateKey,
            scepRequestData,
        )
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
     * Renewal signs the request with the issued certificate and key instead of a self-signed pair,
     * so the server must advertise RENEWAL.
     */
    @Suppress("LongParameterList")
    override suspend fun renewCertificate(
        scepUrl: String,
        issuedCertificate: X509Certificate,
        privateKeyLength: Int,
        issuedCertificatePrivateKey: PrivateKey,
    ): ScepBase {
        val transportFactory = ScepTransportFactory(httpClient)
        val scep = ScepClient(URL(scepUrl), callbackHandler, transportFactory)
        val capabilities = scep.determineCapabilities()
        if (capabilities.capabilities.isEmpty()) {
            return ScepFailure("CA capabilities returned empty result. Is SCEP URL correct?")
        }
        if (!capabilities.capabilities.contains(Capability.RENEWAL)) {
            return ScepFailure("Unable to renew certificate. SCEP server does not support renewal operations.")
        }
        // The subject is copied from the issued certificate's encoded principal, so the renewed
        // certificate keeps the same name.
        val subjectNameX500 =
            X500Name.getInstance(issuedCertificate.subjectX500Principal.encoded)
        // A fresh key pair is generated. The old key only signs the request.
        val keyPair = generateKeyPair(privateKeyLength)
        val generalPublicKey = PublicKeyInfoHolder.getInstance(keyPair.public.encoded)
        // Here the algorithm is chosen after the RENEWAL check, so a server without renewal fails
        // with that message first.
        val digestAlgorithm =
            selectSignatureAlgorithm(capabilities) ?: return ScepFailure("No safe algorithm is supported on SCEP server")
        val contentSigner = ContentSignerBuilder(digestAlgorithm)
        // No challenge, key type or SANs are sent. The request is signed with the issued
        // certificate instead.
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
}
