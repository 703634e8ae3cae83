/*
 * Holds five thread-safe counters and gives the holder value semantics, so two sets are equal and
 * hash alike when all five counters read the same.
 */
package app.counters;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterSet {
    public final AtomicInteger hits = new AtomicInteger();
    public final AtomicInteger misses = new AtomicInteger();
    public final AtomicInteger errors = new AtomicInteger();
    public final AtomicInteger retries = new AtomicInteger();
    public final AtomicInteger skips = new AtomicInteger();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Each counter is read on its own, not under a common lock, so a comparison made during
        // concurrent increments can see a mix of old and new values.
        return obj != null && getClass() == obj.getClass() && this.hits.get() == ((CounterSet) obj).hits.get() && this.misses.get() == ((CounterSet) obj).misses.get()
                && this.errors.get() == ((CounterSet) obj).errors.get()
                && this.retries.get() == ((CounterSet) obj).retries.get()
                && this.skips.get() == ((CounterSet) obj).skips.get();
    }

    @Override
    public final int hashCode() {
        // Folds the counters in a fixed order with multiplier 31. With every counter at 1: hits
        // gives 31, then (1+31)*31=992, (1+992)*31=30783, (1+30783)*31=954304, plus 1 is 954305.
        // The result changes whenever a counter does.
        int hashCode = this.hits.get() * 31;
        int iA = (this.misses.get() + hashCode) * 31;
        int iA2 = (this.errors.get() + iA) * 31;
        int iA3 = (this.retries.get() + iA2) * 31;
        return this.skips.get() + iA3;
    }
}
