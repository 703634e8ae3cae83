package ordering;

import io.reactivex.flowables.GroupedFlowable;

import java.util.Comparator;

/**
 * Orders values by their natural order; kind {@link #BY_GROUP_KEY} orders grouped streams by
 * their keys instead (an enum key by declaration order). A null sorts first.
 */
public final class SwitchComparator implements Comparator<Object> {
    public static final int BY_GROUP_KEY = 2;

    private final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == BY_GROUP_KEY) {
            return compareValues(((GroupedFlowable<?, ?>) first).getKey(), ((GroupedFlowable<?, ?>) second).getKey());
        }
        return compareValues(first, second);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object first, Object second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return ((Comparable) first).compareTo(second);
    }
}
