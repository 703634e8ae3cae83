package extractors;

import io.reactivex.functions.Predicate;

/**
 * Lets through the items that are instances of the class it is given.
 */
public final class ItemSelector implements Predicate<Object> {
    private final Class<?> type;

    public ItemSelector(Object type) {
        this.type = (Class<?>) type;
    }

    @Override
    public boolean test(Object item) {
        return this.type.isInstance(item);
    }
}
