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

    private ValidationPatterns() {
    }
}
