package app.callbacks;

/**
 * A continuation of the kind given by its index, bound to its owner and the two tasks whose
 * results it combines.
 */
public class IndexedContinuation {
    public final Object owner;
    public final int kind;
    public final Object firstTask;
    public final Object secondTask;

    public IndexedContinuation(Object owner, int kind, Object firstTask, Object secondTask) {
        this.owner = owner;
        this.kind = kind;
        this.firstTask = firstTask;
        this.secondTask = secondTask;
    }
}
