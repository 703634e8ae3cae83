package strings;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns that input fields are checked against.
 */
public final class ValidationPatterns {
    /** An e-mail address, as Android's own address fields accept it. */
    public static final Pattern EMAIL = Patterns.EMAIL_ADDRESS;
    /** The pattern an e-mail input preference checks its text against. */
    public static final Pattern pattern = EMAIL;
    /** Same as {@link #EMAIL}. */
    public static final Pattern EMAIL_PATTERN = EMAIL;
    /**
     * An administration group path: names of characters other than \ : * ? " < > | and the
     * slash, separated by single slashes.
     */
    public static final Pattern GROUP_PATTERN = Pattern.compile("[^\\\\/:*?\"<>|]+(/[^\\\\/:*?\"<>|]+)*");
    /**
     * A user name without blanks, optionally after a domain and a backslash or before an at sign
     * and a domain.
     */
    public static final Pattern LOGIN_PATTERN = Pattern.compile("([^\\\\@\\s]+\\\\)?[^\\\\@\\s]+(@[^\\\\@\\s]+)?");

    private ValidationPatterns() {
    }
}
