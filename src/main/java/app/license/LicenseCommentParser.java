/*
 * Extracts an AC value from a comment or referrer string. The input is logged, mapped to the
 * URL-safe Base64 alphabet, decoded, decrypted with LicutilDecryptor, and then searched for an AC
 * field. A failure signalled by IllegalArgumentException yields null, while decrypted text with no
 * AC field yields an empty string, so callers can tell the two cases apart.
 */
package app.license;

import app.logging.Logger2;
import app.util.SharedHelpers;

import codec.Base64Codec;
import codec.Base64Processor;

import app.log.LogSink;

import com.evvania.licensing.LicutilDecryptor;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LicenseCommentParser {
    public static final Pattern acPattern = Pattern.compile("[,\\{]AC=([^\\},]+)");
    public final Base64Processor codec;

    public LicenseCommentParser(Base64Processor base64Processor) {
        this.codec = base64Processor;
    }

    public final String parseComment(String str) {
        String result;
        String commentMessage = SharedHelpers.concatStrings3("Comment/referrer:'", str, "'");
        String tag = Logger2.makeTag("a");
        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).error(tag, commentMessage, null);
        }
        try {
            // Maps '+' to '-' and '/' to '_', so standard-alphabet input reaches the decoder in
            // URL-safe form; input that is already URL-safe passes through unchanged.
            String replace = str.replace("+", "-").replace("/", "_");
            byte[] decoded = ((Base64Codec) this.codec).decode(replace, 10);
            // The decrypted bytes become a String using the platform default charset.
            result = extractAc(new String(LicutilDecryptor.decrypt(decoded)));
        } catch (IllegalArgumentException e) {
            String errorMessage = "Failed to parse comment/referrer:'" + e.getMessage();
            String errorTag = Logger2.makeTag("a");
            Iterator errorIterator = ((Set) Logger2.getInstance().sinks).iterator();
            while (errorIterator.hasNext()) {
                ((LogSink) errorIterator.next()).error(errorTag, errorMessage, e);
            }
            result = null;
        }
        return result;
    }

    public static String extractAc(String str) {
        // find() takes the first "AC=" preceded by ',' or '{' and captures up to the next ',' or
        // '}'. For example, '{ID=5,AC=Q7,X=1}' gives 'Q7'.
        Matcher matcher = acPattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        String message = SharedHelpers.concatStrings3("Failed to parse AC from:'", str, "'");
        String tag = Logger2.makeTag("a");
        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).warn(tag, message, null);
        }
        return "";
    }
}
