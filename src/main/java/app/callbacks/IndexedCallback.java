package app.callbacks;

/**
 * A callback of the kind given by its index, bound to the two values it acts on: for a countdown
 * on an issue card, the countdown view and the issue whose description replaces it at the end.
 */
public class IndexedCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
