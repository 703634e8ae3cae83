/*
 * Each call() returns a new, empty ArrayList with initial capacity 16; the capacity only reserves
 * storage, and the list's size is still 0.
 */
package app.util3;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ListFactory implements Callable {
    public final int initialCapacity;

    public ListFactory() {
        this.initialCapacity = 16;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return new ArrayList(this.initialCapacity);
    }
}
