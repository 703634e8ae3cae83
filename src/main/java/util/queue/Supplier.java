package util.queue;

import io.reactivex.Flowable;

/**
 * Represents a supplier of results.
 */
public interface Supplier {

    /**
     * Gets a result.
     *
     * @return a result
     */
    Flowable get();
}
