package messages;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** The value's text between a prefix and a suffix: surround(7, "No value for ", " found") gives "No value for 7 found". */
    public static String surround(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
