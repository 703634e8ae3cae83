/*
 * Parses X.509 certificates and PKCS#8 RSA private keys from PEM or bare Base64 text, and splits a
 * certificate subject name into FieldRecord entries keyed by attribute name. parseFieldRecords
 * walks the name from one comma or semicolon to the next. It uses countQuotes to pass over
 * delimiters inside an open quoted value and isEscaped to pass over delimiters that follow an odd
 * run of backslashes. Each accepted piece goes to FieldRecord.parse, and a later record with the
 * same key replaces an earlier one.
 */
package unnamed;

import android.util.Base64;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CertificateParser
{
    /**
     * Flag 32 is Pattern.DOTALL, so the Base64 body may span several lines; group 1 is the text
     * between the markers.
     */
    private static final Pattern CERTIFICATE_PATTERN = Pattern.compile("-----BEGIN CERTIFICATE-----\\s*(.+)\\s*-----END CERTIFICATE-----", 32);
    private static final Pattern PRIVATE_KEY_PATTERN = Pattern.compile("-----BEGIN (?:RSA )?PRIVATE KEY-----\\s*(.+)\\s*-----END (?:RSA )?PRIVATE KEY-----", 32);




    /**
     * Returns an empty immutable map for an empty name; otherwise every piece must contain a key
     * and '=', or FieldRecord.parse throws X509FieldRecordFormatException.
     */
    public static Map<String, FieldRecord> parseFieldRecords(String distinguishedName) throws X509FieldRecordFormatException {
        if (!StringUtils.isEmpty(distinguishedName)) {
            Map<String, FieldRecord> map = new HashMap<String, FieldRecord>();

            // state adds up the unescaped quotes seen since the last accepted delimiter, and a
            // value of 1 means a quoted value is open; idx is where the current piece starts and
            // delimPos is where the quote scan resumes.
            int state = 0;
            int idx = 0;
            int delimPos = 0;
            int nextDelim = distinguishedName.indexOf(',');
            int nextSemi = distinguishedName.indexOf(';');

            while (nextDelim >= 0 || nextSemi >= 0) {
                // Take whichever delimiter comes first: for 'CN=a;O=b,C=c' the first pass uses the
                // semicolon at 4, not the comma at 8.
                if (nextSemi >= 0) {
                    if (nextDelim < 0) {
                        nextDelim = nextSemi;
                    } else {
                        nextDelim = Math.min(nextDelim, nextSemi);
                    }
                }

                state += countQuotes(distinguishedName, delimPos, nextDelim);
                if (nextDelim >= 0 && state != 1) {
                    if (!isEscaped(distinguishedName, delimPos, nextDelim)) {
                        // For 'CN=host, O=Org' the comma at 7 yields 'CN=host' and moves idx to 8;
                        // the tail ' O=Org' is trimmed and parsed after the loop.
                        String unit = distinguishedName.substring(idx, nextDelim).trim();
                        FieldRecord record = FieldRecord.parse(unit);
                        map.put(record.key, record);
                        state = 0;
                        idx = nextDelim + 1;
                    }
                }

                // Scanning moves past this delimiter whether or not it split, so a quoted or
                // escaped delimiter stays inside the current piece's text.
                delimPos = nextDelim + 1;
                nextDelim = distinguishedName.indexOf(',', delimPos);
                nextSemi = distinguishedName.indexOf(';', delimPos);
            }

            // Text after the last accepted delimiter is the final record; after a trailing comma
            // the tail is empty and is skipped.
            String lastUnit = distinguishedName.substring(idx).trim();
            if (!StringUtils.isEmpty(lastUnit)) {
                FieldRecord lastRecord = FieldRecord.parse(lastUnit);
                map.put(lastRecord.key, lastRecord);
            }

            return map;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Looks at the backslashes directly before the delimiter at to, not counting any before from.
     * An odd count escapes the delimiter and an even count, each pair being an escaped backslash,
     * does not: two backslashes before a comma let it split, while three keep it inside the value.
     */
    private static boolean isEscaped(String line, int from, int to) {
        boolean isEscaped;
        int quoteCount;

        if (to != 1 || line.charAt(to - 1) != '\\') {
            // Check the backslashes right before the delimiter
            if (to > 1 && line.charAt(to - 1) == '\\' && line.charAt(to - 2) != '\\') {
                // one escaping slash
                isEscaped = true;
            } else if (to <= 1 || line.charAt(to - 1) != '\\' || line.charAt(to - 2) != '\\') {
                isEscaped = false;
            } else {
                quoteCount = 0;

                int currQuote;
                // Only the run of backslashes right before the delimiter counts
                for (currQuote = to - 1; currQuote >= from && line.charAt(currQuote) == '\\'; --currQuote) {
                    ++quoteCount;
                }

                isEscaped = quoteCount % 2 != 0;
            }

            return isEscaped;
        } else {
            isEscaped = true;
            return isEscaped;
        }
    }


    /**
     * Counts double quotes in the range from startIndex up to but not including endIndex that have
     * no backslash right before them. A quote at startIndex counts regardless, since the character
     * before it belongs to the previous segment.
     */
    private static int countQuotes(String key, int startIndex, int endIndex) {
        int count = 0;
        for (int i = startIndex; i < endIndex; i++) {
            boolean isQuote = key.charAt(i) == '"';
            if (isQuote && i == startIndex) {
                count++;
            } else if (i > 0 && isQuote && key.charAt(i - 1) != '\\') {
                count++;
            }
        }
        return count;
    }


    /**
     * Decodes the Base64 between the PEM markers, or the whole input when no markers are found,
     * using flag 0 (Base64.DEFAULT), and builds the certificate with the platform X.509 factory.
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException rather than
     * CertificateException.
     */
    public static Certificate parseCertificate(String cert)
            throws CertificateException {
        Matcher matcher = CERTIFICATE_PATTERN.matcher(cert);
        byte[] decoded = Base64.decode(matcher.find() ? matcher.group(1) : cert, 0);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return factory.generateCertificate(new ByteArrayInputStream(decoded));
    }


    /**
     * Extracts the key the same way as parseCertificate and accepts both 'PRIVATE KEY' and 'RSA
     * PRIVATE KEY' markers. The decoded bytes must be a PKCS#8 structure for the RSA key factory,
     * or it throws InvalidKeySpecException.
     */
    public static PrivateKey parsePrivateKey(String key)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        Matcher matcher = PRIVATE_KEY_PATTERN.matcher(key);
        byte[] decoded = Base64.decode(matcher.find() ? matcher.group(1) : key, 0);
        PKCS8EncodedKeySpec privateKey = new PKCS8EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        return keyFactory.generatePrivate(privateKey);
    }


}
