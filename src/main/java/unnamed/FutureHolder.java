/*
 * Holds one Future in a final field set at construction.
 */
package unnamed;

import java.util.concurrent.Future;

public final class FutureHolder {
    public final Future<?> future;

    public FutureHolder(Future<?> future) {
        this.future = future;
    }
}
