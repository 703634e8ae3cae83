package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.net.URL;
import java.security.cert.CertificateException;

/**
 * Certificate Checker is designed to check SSL certificates of URLs.
 * <p>
 * <blockquote><pre>
 * {@code
 *      CertificateCheckService service = new CertificateCheckService();
 *      String certificate = "www.example.com";
 *      CertificateCheckResult result = service.checkCertificate(certificate);
 *
 *      CertificateCheckVerdict verdict = result.getVerdict();
 *      CertificateCheckExtendedVerdict extendedVerdict = result.getExtendedVerdict();
 * }
 * </pre></blockquote>
 * </p>
 */
@PublicAPI
public final class CertificateCheckService {

    /**
     * All checking is delegated. The implementation sets a 60-second connection timeout for every
     * check made through this service.
     */
    private final CertificateCheckServiceImpl mImpl;

    /**
     * Constructor
     * @throws SdkLicenseViolationException
     */
    public CertificateCheckService() throws SdkLicenseViolationException {
        mImpl = new CertificateCheckServiceImpl();
    }


    /**
     * Checks SSL certificate by url.
     *
     * @param url URL, that need to check.
     * @return Certificate check result.
     * @throws IOException Throws when problems with network connection.
     * @throws CertificateException Throws when a certificate error occurs.
     */
    public CertificateCheckResult checkCertificate(final String url)
            throws IOException, CertificateException {

        // The string goes to the component checker unparsed. An unrecognised verdict from the
        // component surfaces as IllegalArgumentException, not as a checked exception.
        return mImpl.checkCertificate(url);
    }

    /**
     * Checks SSL certificate by url.
     *
     * @param url URL, that need to check.
     * @return Certificate check result.
     * @throws IOException Throws when problems with network connection.
     * @throws CertificateException Throws when a certificate error occurs.
     */
    public CertificateCheckResult checkCertificate(final URL url)
            throws IOException, CertificateException {

        // Same conversion and exceptions as the String overload. Each call performs a fresh
        // network check, and nothing is cached.
        return mImpl.checkCertificate(url);
    }
}
