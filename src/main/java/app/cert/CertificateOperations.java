package app.cert;

import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Reading and writing of certificates and their keys: PEM text, X.509 subject fields, and the
 * stored credential entries that pair a certificate chain with its private key.
 */
public interface CertificateOperations {

    CertificateEntry createCredentials(X509Certificate[] certificates, PrivateKey key,
            com.evvania.libadminkit.Certificate.Type type, String url) throws CertificateEncodingException;

    X509Certificate[] readCertificateChain(CertificateEntry entry);

    PrivateKey readPrivateKey(CertificateEntry entry);

    Map parseFieldRecords(String text) throws X509FieldRecordFormatException;

    Certificate parseCertificate(String text) throws CertificateException;
}
