/*
 * Converts between X.509 certificates, RSA private keys and the Base64 text held in a
 * CertificateEntry, and orders loose certificates into a signing chain. All Base64 work goes
 * through the injected encoder. Certificate and key text may be bare Base64 or PEM, and the two
 * patterns strip the armour before decoding. Most failures are logged to every registered LogSink
 * and become null or an empty result, but parseCertificate and createCredentials let their
 * exceptions reach the caller. parseFieldRecords separately splits a comma- or semicolon-separated
 * list of key=value records, honouring quotes and backslash escapes.
 */
package app.cert;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogSink;
import app.logging.Logger2;
import codec.Base64Codec;
import codec.Base64Processor;

import com.google.common.base.Strings;
import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers to convert certificates and keys for storing inside certificate entry and vise versa.
 */
public final class CertificateHelper implements CertificateOperations {
    /**
     * Group 1 is the text between the BEGIN and END markers, and DOTALL lets it span line breaks.
     */
    public static final Pattern CERTIFICATE_PATTERN =
            Pattern.compile("-----BEGIN CERTIFICATE-----\\s*(.+)\\s*-----END CERTIFICATE-----", Pattern.DOTALL);

    /**
     * Accepts both the PRIVATE KEY and RSA PRIVATE KEY labels; group 1 is the Base64 body.
     */
    public static final Pattern PRIVATE_KEY_PATTERN =
            Pattern.compile("-----BEGIN (?:RSA )?PRIVATE KEY-----\\s*(.+)\\s*-----END (?:RSA )?PRIVATE KEY-----", Pattern.DOTALL);

    /**
     * Every method casts this to Base64Codec, so the instance passed in must be one or a
     * ClassCastException follows.
     */
    @NonNull
    public final Base64Processor encoder;

    public CertificateHelper(@NonNull Base64Processor encoder) {
        this.encoder = encoder;
    }

    /**
     * Digests the certificate's DER encoding with the named MessageDigest algorithm, such as
     * SHA-256, and returns single-line Base64. An unknown algorithm or an encoding failure is
     * logged and yields null.
     */
    public final String computeHash(X509Certificate cert, String hashAlg) {
        String result = null;

        try {
            MessageDigest digest = MessageDigest.getInstance(hashAlg);
            digest.update(cert.getEncoded());
            byte[] bytes = digest.digest();
            result = ((Base64Codec) encoder).encodeToString(bytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            String tag = Logger2.tag("b");
            // The error goes to every registered sink, which are read as a Set.
            Iterator iterator = ((Set) Logger2.instance().sinks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).error(tag, "Fail to calculate hash", e);
            }
        }

        return result;
    }

    /**
     * Returns null unless the array holds at least one certificate and the key has a non-empty
     * encoding. Only certArr[0] is stored, so any further certificates are dropped; the key's
     * encoded bytes are what readPrivateKey later decodes as PKCS#8.
     */
    @Override
    public final CertificateEntry createCredentials(@Nullable X509Certificate[] certArr, PrivateKey key,
            com.evvania.libadminkit.Certificate.Type certType, @Nullable String url) throws CertificateEncodingException {
        CertificateEntry result = null;

        byte[] privKeyBytes = key.getEncoded();
        if (certArr != null && certArr.length > 0 && privKeyBytes != null && privKeyBytes.length > 0) {
            X509Certificate cert = certArr[0];
            String certEncoded = ((Base64Codec) encoder).encodeToString(cert.getEncoded(), Base64.NO_WRAP);
            String privKeyEncoded = ((Base64Codec) encoder).encodeToString(privKeyBytes, Base64.NO_WRAP);

            result = new CertificateEntry(certType, url, certEncoded, privKeyEncoded);
        }

        return result;
    }

    /**
     * Yields a one-element array with the single certificate the entry stores. A
     * CertificateException is logged and becomes an empty array, so callers must handle length
     * zero.
     */
    @Override
    public final X509Certificate[] readCertificateChain(CertificateEntry certEntry) {
        X509Certificate[] result;

        X509Certificate cert;
        try {
            cert = (X509Certificate) parseCertificate(certEntry.certificate);
            result = new X509Certificate[]{cert};
        } catch (CertificateException e) {
            String tag = Logger2.tag("b");
            Iterator iterator = ((Set) Logger2.instance().sinks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).error(tag, "Failed to read certificate chain", e);
            }
            result = new X509Certificate[0];
        }

        return result;
    }

    /**
     * Starting from certs[0], appends whichever certificate's public key verifies the last one, so
     * the list runs from leaf towards root. It stops once every input is used, when no parent is
     * found, or when the last certificate equals rootCACert or is signed by it; rootCACert itself
     * is never added. Example: [leaf, root, intermediate] with no rootCACert gives [leaf,
     * intermediate, root], and with rootCACert = root it gives [leaf, intermediate].
     */
    @NonNull
    public final List<X509Certificate> buildCertificateChain(@NonNull X509Certificate[] certs, @Nullable X509Certificate rootCACert) {
        List result;

        if (certs.length == 0) {
            result = Collections.emptyList();
        } else {
            List chain = new ArrayList<>();
            Certificate lastCert = certs[0];
            chain.add(lastCert);

            for (;;) {
                // Capping at the input length also ends cycles where certificates sign each other.
                if (chain.size() == certs.length) {
                    break;
                }
                if (rootCACert != null) {
                    if (lastCert.equals(rootCACert)) {
                        break;
                    }

                    try {
                        lastCert.verify(rootCACert.getPublicKey());
                        break;
                    } catch (GeneralSecurityException ignored) {
                        // It doesn't mean that verification process has failed,
                        // continue to check if chaining is possible
                    }
                }

                boolean foundNext = false;
                for (Certificate nextCert : certs) {
                    if (nextCert.equals(lastCert)) {
                        // Looks like we found same certificate so just skip it
                        continue;
                    }
                    // verify throws unless nextCert's key made lastCert's signature; the first
                    // match in array order wins.
                    try {
                        lastCert.verify(nextCert.getPublicKey());
                        // Since verification was successful
                        // we found direct parent certificate
                        chain.add(nextCert);
                        lastCert = nextCert;
                        foundNext = true;
                        break;
                    } catch (GeneralSecurityException ignored) {
                        // Skip certificate as it cannot be used for verification
                    }
                }

                // We didn't found any parent certificate
                if (!foundNext) {
                    break;
                }
            }

            result = chain;
        }

        return result;
    }

    /**
     * Accepts PEM or bare Base64 PKCS#8 text and builds an RSA key. A null decode result gives
     * null; only the factory's two checked exceptions are caught, logged and turned into null.
     */
    @Nullable
    public final PrivateKey readPrivateKey(CertificateEntry certEntry) {
        PrivateKey privateKey = null;
        try {
            String keyText = certEntry.privateKey;

            // Support for PEM-encoded private keys
            Matcher matcher = PRIVATE_KEY_PATTERN.matcher(keyText);
            if (matcher.find()) {
                keyText = matcher.group(1);
            }

            byte[] rawKey = null;
            if (keyText != null) {
                rawKey = ((Base64Codec) encoder).decode(keyText, Base64.DEFAULT);
            }

            if (rawKey != null) {
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(rawKey);
                // Only RSA is tried, so a key of another type is rejected by generatePrivate and
                // ends up null.
                KeyFactory kf = KeyFactory.getInstance("RSA");
                privateKey = kf.generatePrivate(keySpec);
            }
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            String tag = Logger2.tag("b");
            Iterator iterator = ((Set) Logger2.instance().sinks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).error(tag, "Failed to read RSA private key", e);
            }
            privateKey = null;
        }

        return privateKey;
    }

    /**
     * Builds the chain from certChain[0] with no anchor and returns its last element, the highest
     * certificate reachable by signature, which need not be self-signed when its issuer is absent.
     * Empty input gives null.
     */
    @Nullable
    public final X509Certificate findRootCertificate(@NonNull X509Certificate[] certChain) {
        X509Certificate rootCert = null;

        List chain = buildCertificateChain(certChain, null); // attempt to find 'natural' root CA certificate
        if (!chain.isEmpty()) {
            rootCert = (X509Certificate) chain.get(chain.size() - 1);
        }

        return rootCert;
    }

    /**
     * Splits at commas and semicolons that are outside quotes and not escaped, parses each piece
     * with FieldRecord.parse and maps key to record; a repeated key keeps the later record.
     * Example: CN=Foo, O="A,B" closes CN=Foo at the comma at index 6; the comma at 12 follows one
     * open quote and stays inside, so the tail gives key O, value A,B. An empty piece, as between
     * ",,", has no '=' and throws.
     */
    @NonNull
    public final Map parseFieldRecords(@NonNull String s) throws X509FieldRecordFormatException {
        Map result;

        if (Strings.isNullOrEmpty(s)) {
            result = Collections.emptyMap();
        } else {
            Map m = new HashMap<>();
            // recordStart marks where the pending record begins and searchStart where scanning
            // resumes; they differ after a delimiter was skipped as quoted or escaped.
            int recordStart = 0;
            int quoteCount = 0;

            int searchStart = 0;
            int recordEnd = s.indexOf(',');
            int semicolonIndex = s.indexOf(';');

            while (recordEnd >= 0 || semicolonIndex >= 0) {
                // The next delimiter is whichever of comma or semicolon comes first.
                if (semicolonIndex >= 0) {
                    if (recordEnd < 0) {
                        recordEnd = semicolonIndex;
                    } else {
                        recordEnd = Math.min(recordEnd, semicolonIndex);
                    }
                }

                // Count unescaped quotes between the previous delimiter and this one
                for (int i = searchStart; i < recordEnd; ++i) {
                    boolean b = s.charAt(i) == '"';
                    // A quote counts unless a backslash precedes it, but one at searchStart always
                    // counts.
                    if (b && i == searchStart || i > 0 && b && s.charAt(i - 1) != '\\') {
                        ++quoteCount;
                    }
                }
                // quoteCount keeps growing until a record closes, so a record stays open only
                // while exactly one quote has been counted.
                boolean recordIsClosed = quoteCount != 1;

                if (recordEnd >= 0) {
                    // A single backslash before the delimiter escapes it; longer runs are counted
                    // below.
                    boolean isEscapedSlash = recordEnd == 1 && s.charAt(recordEnd - 1) == '\\';
                    isEscapedSlash |= recordEnd > 1 && s.charAt(recordEnd - 1) == '\\' && s.charAt(recordEnd - 2) != '\\';
                    if (isEscapedSlash) {
                        recordIsClosed = false;
                    } else if (recordEnd > 1 && s.charAt(recordEnd - 1) == '\\' && s.charAt(recordEnd - 2) == '\\') {
                        // The run of backslashes right before the delimiter is counted; an odd
                        // length means the last one escapes the delimiter.
                        int unmatchedSlash = 0;
                        int x = recordEnd;
                        // Example: three backslashes before a comma give a run of 3, so the comma
                        // is escaped; two would let the record close.
                        while (--x >= searchStart && s.charAt(x) == '\\') {
                            ++unmatchedSlash;
                        }
                        if (unmatchedSlash % 2 != 0) {
                            recordIsClosed = false;
                        }
                    }
                } else {
                    recordIsClosed = false;
                }

                if (recordIsClosed) {
                    // The text starts at recordStart, so skipped delimiters stay inside it; trim
                    // drops the space after a delimiter.
                    FieldRecord rec = FieldRecord.parse(s.substring(recordStart, recordEnd).trim());
                    m.put(rec.key, rec);
                    recordStart = recordEnd + 1;
                    quoteCount = 0;
                }

                searchStart = recordEnd + 1;
                recordEnd = s.indexOf(',', searchStart);
                semicolonIndex = s.indexOf(';', searchStart);
            }

            // Everything after the last closing delimiter is the final record; a blank tail, as
            // after a trailing comma, adds nothing.
            String t = s.substring(recordStart).trim();
            if (!Strings.isNullOrEmpty(t)) {
                FieldRecord rec = FieldRecord.parse(t);
                m.put(rec.key, rec);
            }

            result = m;
        }

        return result;
    }

    /**
     * Strips PEM armour if present, decodes the Base64 body and parses one X.509 certificate.
     * Factory errors reach the caller, and a null decode result gives null.
     */
    public final Certificate parseCertificate(String s) throws CertificateException {
        Certificate certificate;

        String certData = s;

        // Support for PEM-encoded certificates
        Matcher matcher = CERTIFICATE_PATTERN.matcher(s);
        if (matcher.find()) {
            certData = matcher.group(1);
        }

        byte[] rawCert = null;
        if (certData != null) {
            rawCert = ((Base64Codec) encoder).decode(certData, Base64.DEFAULT);
        }

        if (rawCert != null) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificate = cf.generateCertificate(new ByteArrayInputStream(rawCert));
        } else {
            certificate = null;
        }

        return certificate;
    }

    /**
     * Unlike parseCertificate, no PEM markers are removed: the whole string must be Base64, and
     * all certificates in the decoded bytes are returned. Failures are logged and give an empty
     * list.
     */
    public final ArrayList parseCertificates(String s) {
        ArrayList certs;

        try {
            byte[] rawCert = ((Base64Codec) encoder).decode(s, Base64.DEFAULT);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certs = new ArrayList(cf.generateCertificates(new ByteArrayInputStream(rawCert)));
        } catch (GeneralSecurityException e) {
            String tag = Logger2.tag("b");
            Iterator iterator = ((Set) Logger2.instance().sinks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).error(tag, "Failed to parse certificates", e);
            }
            certs = new ArrayList();
        }

        return certs;
    }
}
