package com.dorrarex.components.licensing;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.Store;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Checks and opens the CMS (PKCS#7) signed data in which license tickets arrive.
 */
public final class NativeTicketData {
    /** How many intermediate certificates may stand between a signer and a trusted root. */
    private static final int MAX_CHAIN_LENGTH = 8;

    private NativeTicketData() {
    }

    /**
     * Whether the signed data carries at least one signer, every signature is valid, and every
     * signer's certificate chains, through the certificates in the data, to one of the trusted
     * certificates (PEM or DER text). The request number does not enter the check.
     */
    public static boolean verifyCms(byte[] signedData, String[] trustedCertificates, long requestNumber) {
        if (signedData == null || trustedCertificates == null || trustedCertificates.length == 0) {
            return false;
        }
        try {
            List<X509Certificate> roots = parseCertificates(trustedCertificates);
            if (roots.isEmpty()) {
                return false;
            }
            CMSSignedData cms = new CMSSignedData(signedData);
            Store<X509CertificateHolder> store = cms.getCertificates();
            JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
            Collection<SignerInformation> signers = cms.getSignerInfos().getSigners();
            if (signers.isEmpty()) {
                return false;
            }
            for (SignerInformation signer : signers) {
                Collection<X509CertificateHolder> matches = store.getMatches(signer.getSID());
                if (matches.isEmpty()) {
                    return false;
                }
                X509CertificateHolder holder = matches.iterator().next();
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder))) {
                    return false;
                }
                if (!chainsToRoot(converter.getCertificate(holder), store, converter, roots)) {
                    return false;
                }
            }
            return true;
        } catch (CMSException | GeneralSecurityException | org.bouncycastle.operator.OperatorCreationException
                 | RuntimeException e) {
            return false;
        }
    }

    /** The content that the signed data carries, or null when there is none or it can't be read. */
    public static byte[] extractCms(byte[] signedData) {
        try {
            CMSProcessable content = new CMSSignedData(signedData).getSignedContent();
            return content != null ? (byte[]) content.getContent() : null;
        } catch (CMSException | RuntimeException e) {
            return null;
        }
    }

    private static List<X509Certificate> parseCertificates(String[] texts) {
        List<X509Certificate> result = new ArrayList<>();
        for (String text : texts) {
            if (text == null) {
                continue;
            }
            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                result.add((X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1))));
            } catch (GeneralSecurityException ignored) {
                // not a certificate: not trusted
            }
        }
        return result;
    }

    private static boolean chainsToRoot(X509Certificate certificate, Store<X509CertificateHolder> store,
                                        JcaX509CertificateConverter converter, List<X509Certificate> roots)
            throws GeneralSecurityException {
        X509Certificate current = certificate;
        for (int depth = 0; depth <= MAX_CHAIN_LENGTH; depth++) {
            current.checkValidity();
            for (X509Certificate root : roots) {
                if (current.equals(root)) {
                    return true;
                }
                if (current.getIssuerX500Principal().equals(root.getSubjectX500Principal()) && signedBy(current, root)) {
                    return true;
                }
            }
            X509Certificate issuer = null;
            for (X509CertificateHolder candidate : store.getMatches(null)) {
                X509Certificate cert = converter.getCertificate(candidate);
                if (!cert.equals(current)
                        && cert.getSubjectX500Principal().equals(current.getIssuerX500Principal())
                        && signedBy(current, cert)) {
                    issuer = cert;
                    break;
                }
            }
            if (issuer == null) {
                return false;
            }
            current = issuer;
        }
        return false;
    }

    private static boolean signedBy(X509Certificate certificate, X509Certificate issuer) {
        try {
            certificate.verify(issuer.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
