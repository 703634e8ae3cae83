package app.wifi;

import android.util.Base64;

import app.core.FontResultCallback;

import com.evvania.endpoint.certificate.CertificateStore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import kotlin.Pair;

/**
 * The certificates the Wi-Fi networks of the policy name. A CA certificate that came as content
 * with a network is kept in {@link FontResultCallback#certificates} under its "ssid_name"; a CA
 * certificate named the old way is a root certificate of the certificate storage, and a client
 * certificate is a key entry there, both under the name given.
 */
public final class WifiCertificatesRepository {
    private final CertificateStore certificateStore;

    public WifiCertificatesRepository(CertificateStore certificateStore) {
        this.certificateStore = certificateStore;
    }

    /**
     * The CA certificate of the name; null when the name is empty, nothing is stored under it or
     * the stored content does not parse.
     *
     * @param rootCertificateName true for a name of the certificate storage ("CaCertificate"),
     *                            false for a certificate that came with the network ("CaCertificateName")
     */
    public X509Certificate certificateFor(String name, boolean rootCertificateName) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        if (rootCertificateName) {
            return certificateStore.findCertificate(name);
        }
        String content = FontResultCallback.certificates.get(name);
        return content == null ? null : parseCertificate(content);
    }

    /**
     * The name and the first certificate of the client key entry stored under the name; null when
     * there is none.
     */
    public Pair<String, X509Certificate> userCertificateFor(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Pair<X509Certificate[], java.security.PrivateKey> entry = certificateStore.parseAliasPair(name);
        if (entry == null || entry.getFirst().length == 0) {
            return null;
        }
        return new Pair<>(name, entry.getFirst()[0]);
    }

    /** Certificate content is PEM text or the base64 of the DER bytes. */
    static X509Certificate parseCertificate(String content) {
        try {
            byte[] encoded = content.contains("-----BEGIN")
                    ? content.getBytes(StandardCharsets.US_ASCII)
                    : Base64.decode(content, Base64.DEFAULT);
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(encoded));
        } catch (CertificateException | IllegalArgumentException e) {
            return null;
        }
    }
}
