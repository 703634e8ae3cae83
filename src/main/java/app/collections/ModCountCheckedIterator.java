/*
 * Takes a snapshot of the owner's modification count at construction and compares it against the
 * current count on next and remove. A single call to next yields the owner's key, and remove
 * clears the owner.
 */
package app.collections;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/*
 * Iterates over the single key of a CrashReporter, failing if the owner was modified meanwhile.
 */
public final class ModCountCheckedIterator implements Iterator {
    public final int expectedModCount;
    public boolean consumed;
    public final CrashReporter map;

    public ModCountCheckedIterator(final CrashReporter map) {
        this.map = map;
        this.expectedModCount = CrashReporter.initialModCount(map);
    }

    public final void checkForComodification() {
        if (CrashReporter.currentModCount(map) != expectedModCount) {
            throw new ConcurrentModificationException(
                    "ModCount: " + CrashReporter.reportedModCount(map)
                            + "; expected: " + expectedModCount
            );
        }
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        // Marked consumed before the check, so a failed check still exhausts the iterator and a
        // retry gets NoSuchElementException.
        consumed = true;
        checkForComodification();
        return map.key;
    }

    @Override
    public final void remove() {
        // The check runs first so a modified owner is not cleared; remove then calls clear on the
        // whole owner, not only on the yielded key.
        checkForComodification();
        map.clear();
    }
}
