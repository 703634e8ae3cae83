package executor;

/**
 * Holds a use-case executor together with the number of the operation it is wrapped for; callers
 * take the executor back from {@link #delegate} to run that operation.
 */
public final class ExecutorWrapper {
    public final Object delegate;
    public final int operation;

    public ExecutorWrapper(Object delegate, int operation) {
        this.delegate = delegate;
        this.operation = operation;
    }
}
