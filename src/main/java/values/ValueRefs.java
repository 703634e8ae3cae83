package values;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads and replaces the value a shared reference holds.
 */
public final class ValueRefs {
    private ValueRefs() {
    }

    public static <T> T get(AtomicReference<T> ref) {
        return ref.get();
    }

    /** Replaces the held value; the reference's own type is not checked. */
    @SuppressWarnings("unchecked")
    public static void set(AtomicReference<?> ref, Object value) {
        ((AtomicReference<Object>) ref).set(value);
    }
}
