package com.dorrarex.components.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True for null, empty, or only whitespace. */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getNotNull(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEquals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Nulls sort first; otherwise as {@link String#compareToIgnoreCase}. */
    public static int compareToIgnoreCase(String first, String second) {
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareToIgnoreCase(second);
    }

    public static boolean containsIgnoreCase(String str, String part) {
        if (str == null || part == null) {
            return false;
        }
        return str.toLowerCase(Locale.ENGLISH).contains(part.toLowerCase(Locale.ENGLISH));
    }

    public static int countMatches(String str, String part) {
        if (isEmpty(str) || isEmpty(part)) {
            return 0;
        }
        int count = 0;
        int index = 0;
        while ((index = str.indexOf(part, index)) != -1) {
            count++;
            index += part.length();
        }
        return count;
    }

    public static String removeHyphens(String str) {
        return str == null ? null : str.replace("-", "");
    }

    /** License serial numbers match when equal ignoring hyphens and case. */
    public static boolean areSerialNumberEquals(String first, String second) {
        if (first == null || second == null) {
            return first == second;
        }
        return removeHyphens(first).equalsIgnoreCase(removeHyphens(second));
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    public static String escapeXml(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String wrapInTags(String content, String tag) {
        return "<" + tag + ">" + getNotNull(content) + "</" + tag + ">";
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static String bytesToBase64String(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Reads the whole stream as UTF-8 text; the stream is left open. */
    public static String fromStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The current thread's stack, one frame a line, for diagnostics. */
    public static String getStackTraceString() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < trace.length; i++) {
            sb.append("\tat ").append(trace[i]).append('\n');
        }
        return sb.toString();
    }

    /**
     * Joins the items, one a line, into chunks of at most maxLength characters; an item longer
     * than maxLength makes a chunk of its own.
     */
    public static List<String> splitStringList(List<String> items, int maxLength) {
        List<String> chunks = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String item : items) {
            int extra = current.length() == 0 ? item.length() : item.length() + 1;
            if (current.length() > 0 && current.length() + extra > maxLength) {
                chunks.add(current.toString());
                current.setLength(0);
            }
            if (current.length() > 0) {
                current.append('\n');
            }
            current.append(item);
        }
        if (current.length() > 0) {
            chunks.add(current.toString());
        }
        return chunks;
    }
}
