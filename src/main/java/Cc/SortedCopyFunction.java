package Cc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Kind 7 returns a sorted copy of the list it is given, in the order of the comparator.
 */
public final class SortedCopyFunction implements io.reactivex.functions.Function<Object, Object> {
    public final Object function;
    public final int kind;

    public SortedCopyFunction(Object function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object value) {
        if (kind == 7) {
            ArrayList<Object> sorted = new ArrayList<>((List<Object>) value);
            Collections.sort(sorted, (Comparator<Object>) function);
            return sorted;
        }
        throw new IllegalStateException("unknown kind " + kind);
    }
}
