/*
 * Declares one method that turns an arbitrary object into a raw Iterable.
 */
package app.collections;

public interface IterableProvider {
    Iterable iterableOf(Object collections);
}
