/*
 * Holds static constants and a helper that merges two strings character by character. Both string
 * constants are built through interleave when the class loads. Each instance only keeps a
 * RateLimiter reference.
 */
package app.crashlytics;

import codec.ReportCodec;

import support.AccessibilityIntents;

public final class StringInterleaver {
    public static final ReportCodec lock = new ReportCodec();
    public static final String emptyPrefix = interleave("", "");
    public static final String emptySuffix = interleave("", "");
    public static final AccessibilityIntents sentinel = new AccessibilityIntents(1);
    public final RateLimiter limiter;

    public StringInterleaver(RateLimiter rateLimiter) {
        this.limiter = rateLimiter;
    }

    // Alternates the characters of both strings; the first may be at most one character longer.
    public static String interleave(String str, String str2) {
        // The difference must be 0 or 1: "abc" with "xy" gives "axbyc", while "ab" with "abc"
        // throws.
        int length = str.length() - str2.length();
        if (length < 0 || length > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(str.length() + str2.length());
        for (int i = 0; i < str.length(); i++) {
            sb.append(str.charAt(i));
            // This guard skips the missing partner of the first string's last character when that
            // string is longer.
            if (str2.length() > i) {
                sb.append(str2.charAt(i));
            }
        }
        return sb.toString();
    }
}
