/*
 * Checks server certificate chains against root certificates bundled in the app's assets instead
 * of the system store. Each certificate must be inside its validity period and signed by the next
 * one, which must be a CA. The last certificate is verified with a bundled root, and a second
 * bundled root is tried if the first fails. Any I/O or security error leaves the method as a
 * CertificateException.
 */
package trust;

import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import app.logging.Logger2;
import app.util5.StreamUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CertificateTrustManager implements X509TrustManager {
    public static final String logTag = "g";
    public final Context context;
    public final CertificateOperations certificateProvider;

    public CertificateTrustManager(Context context, CertificateOperations certificateOperations) {
        this.context = context;
        this.certificateProvider = certificateOperations;
    }

    // Verifies the last certificate of the chain against the bundled root, falling back to the older root.
    public final void verifyAgainstRootCertificates(X509Certificate x509Certificate) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException {
        Context context = this.context;
        // Each root is read as UTF-8 PEM text and parsed by CertificateHelper; a failure to open
        // or read either asset propagates as IOException.
        InputStream inputStream = context.getAssets().open("KasperskyRootCAG3.crt");
        String pem = new String(StreamUtils.readAll(inputStream), "UTF-8");
        CertificateOperations certificateOperations = this.certificateProvider;
        Certificate parseCertificate = (X509Certificate) ((CertificateHelper) certificateOperations).parseCertificate(pem);
        try {
            x509Certificate.verify(parseCertificate.getPublicKey());
        } catch (GeneralSecurityException e) {
            // Only a GeneralSecurityException from the first verify leads to the fallback. It is
            // logged, and any exception from the second verify propagates to the caller.
            Logger2.logError(logTag, e);
            InputStream fallbackStream = context.getAssets().open("KasperskyLabsRootCA.crt");
            String fallbackPem = new String(StreamUtils.readAll(fallbackStream), "UTF-8");
            x509Certificate.verify(((X509Certificate) ((CertificateHelper) certificateOperations).parseCertificate(fallbackPem)).getPublicKey());
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        if (x509CertificateArr == null || x509CertificateArr.length == 0) {
            throw new CertificateException("Empty certificates chain");
        }
        try {
            // i is advanced before the branch, so it then points at the issuer. For a chain [leaf,
            // intermediate, top], the leaf is verified with the intermediate's key, the
            // intermediate with top's key, and top against the bundled root. A one-element chain
            // goes straight to the root check.
            int i = 0;
            while (i < x509CertificateArr.length) {
                X509Certificate x509Certificate = x509CertificateArr[i];
                x509Certificate.checkValidity();
                i++;
                if (i == x509CertificateArr.length) {
                    verifyAgainstRootCertificates(x509Certificate);
                } else {
                    // getBasicConstraints() returns -1 for a certificate that is not a CA, so any
                    // issuer without the CA flag stops the check.
                    if (x509CertificateArr[i].getBasicConstraints() < 0) {
                        throw new CertificateException("Issuer certificate is not a CA");
                    }
                    x509Certificate.verify(x509CertificateArr[i].getPublicKey());
                }
            }
        } catch (IOException e) {
            throw new CertificateException(e);
        } catch (GeneralSecurityException e2) {
            // CertificateException extends GeneralSecurityException, so validity errors and the
            // not-a-CA error thrown above are also caught here and wrapped in a new
            // CertificateException.
            throw new CertificateException(e2);
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
