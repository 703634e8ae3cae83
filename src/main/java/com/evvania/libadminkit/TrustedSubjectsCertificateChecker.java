/*
 * Accepts a server certificate chain only when its first certificate names a trusted subject and
 * the whole chain also passes a separate chain checker. The constructor lowercases the configured
 * subjects into a set once. checkCertificates takes the first certificate's alternative name, or
 * failing that the CN of its subject DN, lowercases it and looks it up in that set. It then hands
 * the full chain to chainChecker. Every rejection surfaces as one of the two nested
 * CertificateException subclasses.
 */
package com.evvania.libadminkit;

import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import app.cert.FieldRecord;
import certutil.CertificateNames;
import app.trust.CertificateHashChecker;
import app.text.AlarmEventUtils;
import com.evvania.libadminkit.certificate.ICertificateChecker;
import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Certificate checker for trusted certificate subjects
 */
public final class TrustedSubjectsCertificateChecker implements ICertificateChecker {

    /**
     * Holds only lowercased subjects, so lookups ignore case: a configured "Server-A" is stored as
     * "server-a" and matches a certificate naming "SERVER-A".
     */
    public final HashSet trustedSubjects;
    public final CertificateHashChecker chainChecker;
    /**
     * checkCertificates casts this to CertificateHelper, so any other implementation fails there
     * with a ClassCastException.
     */
    public final CertificateOperations subjectFieldParser;

    /**
     * Create new subjects certificate checker
     *
     * @param trustedSubjects Subjects list which will be trusted
     * @param chainChecker Certificate chain checker
     * @param subjectFieldParser X.509 subject field parser
     */
    public TrustedSubjectsCertificateChecker(List trustedSubjects, CertificateHashChecker chainChecker, CertificateOperations subjectFieldParser) {
        // Sized to the input list; entries that differ only in case collapse into one, and a null
        // entry throws NullPointerException on toLowerCase.
        this.trustedSubjects = new HashSet(trustedSubjects.size());
        Iterator it = trustedSubjects.iterator();
        while (it.hasNext()) {
            // Locale.ROOT keeps the lowercasing independent of the device's default locale, so the
            // same subject always maps to the same key.
            String subject = ((String) it.next()).toLowerCase(Locale.ROOT);
            this.trustedSubjects.add(subject);
        }
        this.chainChecker = chainChecker;
        this.subjectFieldParser = subjectFieldParser;
    }

    @Override
    public final void checkCertificates(Certificate[] chain, String host)
            throws TrustedSubjectsCertificateChecker.CertificateNotTrustedException,
            TrustedSubjectsCertificateChecker.WrongCnException {
        // The cast needs the array's runtime type to be X509Certificate[]; an array of another
        // Certificate type throws ClassCastException before any check runs.
        X509Certificate[] x509Certificates = (X509Certificate[]) chain;
        if (x509Certificates.length == 0) {
            throw new TrustedSubjectsCertificateChecker.CertificateNotTrustedException("Empty certificates array");
        }
        // Only the first certificate's name is compared with the trusted set; the other
        // certificates are examined only by chainChecker.
        X509Certificate cn = x509Certificates[0];
        // A null result means the certificate offers no usable alternative name, which triggers
        // the subject-DN fallback below.
        String subject = CertificateNames.getAlternativeName(cn, 2);
        if (subject == null) {
            // Fall back to the CN of the subject DN
            try {
                Principal sdn = cn.getSubjectDN();
                // The subject DN string is split into field records and only the CN record is
                // taken; a DN without CN is rejected on the next lines.
                FieldRecord cnRecord = (FieldRecord) ((CertificateHelper) this.subjectFieldParser).parseFieldRecords(sdn.getName()).get("CN");
                if (cnRecord == null) {
                    throw new TrustedSubjectsCertificateChecker.WrongCnException("Untrusted server found in X.509 subject field record!");
                }
                subject = cnRecord.value;
            } catch (X509FieldRecordFormatException e) {
                // A DN that cannot be parsed is reported as a wrong-name failure, not as an
                // untrusted chain.
                throw new TrustedSubjectsCertificateChecker.WrongCnException(e);
            }
        }

        // Lowercased the same way as the stored subjects, so the set lookup is case-insensitive.
        String subjectLower = subject.toLowerCase(Locale.ROOT);
        if (!this.trustedSubjects.contains(subjectLower)) {
            throw new TrustedSubjectsCertificateChecker.WrongCnException(AlarmEventUtils.concat2(subjectLower, " is not trusted server!"));
        }
        // The chain is checked only after the name passes, so a certificate with both a wrong name
        // and a bad chain reports WrongCnException.
        try {
            this.chainChecker.checkChain(x509Certificates);
        } catch (ICertificateChecker.CertificateNotTrustedException ex) {
            // Rewraps the chain checker's failure into this class's exception type, carrying over
            // only the message and not the original cause.
            throw new TrustedSubjectsCertificateChecker.CertificateNotTrustedException(ex.getMessage());
        }
    }

    /**
     * The server's chain is empty or does not lead to a trusted certificate.
     */
    public static class CertificateNotTrustedException extends CertificateException {
        public CertificateNotTrustedException(String message) {
            super(message);
        }
    }

    /**
     * The server's certificate names a subject that is not among the trusted ones.
     */
    public static class WrongCnException extends CertificateException {
        public WrongCnException(String message) {
            super(message);
        }

        public WrongCnException(Throwable cause) {
            super(cause);
        }
    }
}
