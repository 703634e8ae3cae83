package unnamed;

import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

/**
 * The administration server's certificate: with the server's own certificates known, the chain
 * must be signed by one of them; with none known, the subject must name a trusted server.
 */
public class TrustedCertChainVerifierTest {

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate certificate(String subject, KeyPair subjectKeys, KeyPair issuerKeys) throws Exception {
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=issuer"), BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 86_400_000),
                new X500Name(subject), subjectKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())));
    }

    private static TrustedCertChainVerifier verifier(List<?> known) {
        return new TrustedCertChainVerifier(known, new TrustedServerChecker(new HashSet<>(Collections.singleton("KSC.example.org"))));
    }

    @Test
    public void serverIsTrustedByNameWhenNoCertificateIsKnown() throws Exception {
        KeyPair keys = keys();
        verifier(Collections.emptyList()).checkTrusted(
                new X509Certificate[] {certificate("CN=ksc.example.org, O=Example", keys, keys)}, "RSA");
        X509Certificate other = certificate("CN=attacker.example.net", keys, keys);
        assertThrows(CertificateException.class,
                () -> verifier(Collections.emptyList()).checkTrusted(new X509Certificate[] {other}, "RSA"));
    }

    @Test
    public void serverMustBeSignedByAKnownCertificate() throws Exception {
        KeyPair issuer = keys();
        KeyPair server = keys();
        X509Certificate known = certificate("CN=issuer", issuer, issuer);
        verifier(Collections.singletonList(known)).checkTrusted(
                new X509Certificate[] {certificate("CN=any.name", server, issuer)}, "RSA");
        X509Certificate selfSigned = certificate("CN=ksc.example.org", server, server);
        assertThrows(CertificateException.class,
                () -> verifier(Collections.singletonList(known)).checkTrusted(new X509Certificate[] {selfSigned}, "RSA"));
    }
}
