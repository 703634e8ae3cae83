package app.collections;

/**
 * Decides for each descriptor of a walk whether it is the one searched for.
 */
public interface DescriptorProcessor {

    boolean test(Object descriptor);

    /**
     * Called for a descriptor once the walk has left it.
     */
    void accept(Object descriptor);

    /**
     * What the walk found, read when it ends.
     */
    Object getResult();
}
