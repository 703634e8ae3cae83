package app.collections;

import java.util.Iterator;

/**
 * A map that holds at most one entry. Every change counts as a modification, so iterators made
 * before it fail.
 */
public class CrashReporter {
    public Object key;
    public Object value;
    public boolean present;
    public int modCount;

    public static int initialModCount(CrashReporter map) {
        return map.modCount;
    }

    public static int currentModCount(CrashReporter map) {
        return map.modCount;
    }

    /** The count reported when a stale iterator fails. */
    public static int reportedModCount(CrashReporter map) {
        return map.modCount;
    }

    /** Replaces the entry; returns the value the key had, or null. */
    public Object put(Object key, Object value) {
        Object previous = present && equal(this.key, key) ? this.value : null;
        this.key = key;
        this.value = value;
        this.present = true;
        modCount++;
        return previous;
    }

    public Object get(Object key) {
        return present && equal(this.key, key) ? value : null;
    }

    public int size() {
        return present ? 1 : 0;
    }

    public void clear() {
        key = null;
        value = null;
        present = false;
        modCount++;
    }

    public Iterator keyIterator() {
        return new ModCountCheckedIterator(this);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
