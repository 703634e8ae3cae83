package formatting;

/**
 * Text of an optional setting value for the screens and the connection settings: an unset value
 * is the empty text, a set one is its text with surrounding blanks removed.
 */
public final class ValueFormatter {
    public static final ValueFormatter instance = new ValueFormatter();

    private ValueFormatter() {
    }

    public String format(Object value) {
        return value == null ? "" : value.toString().trim();
    }
}
