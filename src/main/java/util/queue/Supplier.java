package util.queue;

import Rb.d_2;

/**
 * Represents a supplier of results.
 */
public interface Supplier {

    /**
     * Gets a result.
     *
     * @return a result
     */
    d_2 get();
}
