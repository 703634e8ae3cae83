package app.defaults;

/**
 * Default value of one entry of a table, identified by its kind.
 */
public final class DefaultEntry {
    public final int kind;

    public DefaultEntry(int kind) {
        this.kind = kind;
    }
}
