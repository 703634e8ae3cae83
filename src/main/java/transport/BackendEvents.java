/*
 * Pairs a backend name with a list of its events.
 */
package transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BackendEvents {
    public static final int ZERO = 0;
    public final String backend;
    public final List events;

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    /**
     * Only the list reference is stored, so later changes to the passed list show through events.
     */
    public BackendEvents(String backend, List events) {
        this.backend = backend;
        this.events = events;
    }
}
