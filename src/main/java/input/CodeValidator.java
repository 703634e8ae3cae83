package input;

import app.strings.StringUtils2;

/**
 * Checks an entered code before it is sent: four dash-separated groups of five letters or digits.
 */
public final class CodeValidator {
    private CodeValidator() {
    }

    public static boolean isValid(String code) {
        return StringUtils2.isValidCode(code);
    }
}
