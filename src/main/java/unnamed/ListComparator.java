package unnamed;

import java.util.Comparator;

/**
 * The order a sorted list adapter keeps its items in.
 */
public interface ListComparator extends Comparator<Object> {
}
