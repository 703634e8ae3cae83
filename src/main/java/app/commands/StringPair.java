package app.commands;

/**
 * A key with its text, such as the id and the description of a status reason.
 */
public final class StringPair {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
