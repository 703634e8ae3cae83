package unnamed;

/**
 * Represents an operation that accepts a single argument and returns no
 * result.
 */

public interface ViewConsumer<V> {
    /**
     * Performs this operation on the given argument.
     *
     * @param value the input argument
     */
    void accept(V value);
}
