package unnamed;

/**
 * The strength rule for user-chosen passwords.
 */
public final class PasswordPolicy {

    private PasswordPolicy() {
    }

    /**
     * A password is strong when it mixes at least three of the four character classes: lower-case
     * letters, upper-case letters, digits and other symbols. Length is checked by the caller.
     */
    public static boolean isStrong(String password) {
        boolean lower = false;
        boolean upper = false;
        boolean digit = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else if (!Character.isWhitespace(c)) {
                other = true;
            }
        }
        int classes = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        return classes >= 3;
    }
}
