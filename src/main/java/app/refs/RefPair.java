package app.refs;

/** Two objects kept together; the primary one is the one mostly asked for. */
public final class RefPair {
    public final Object primary;
    public final Object secondary;

    public RefPair(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
