package tracking;

import java.util.ArrayDeque;

/**
 * The most recent items seen, at most {@code capacity} of them, oldest first.
 */
public final class RunningTracker extends ArrayDeque<Object> {
    public final int capacity;

    public RunningTracker(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public boolean add(Object item) {
        while (size() >= capacity) {
            pollFirst();
        }
        return super.add(item);
    }
}
