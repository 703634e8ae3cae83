package app.fragments;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

/**
 * The fragments kept across configuration changes, in the order they were retained.
 */
public final class RetainedFragmentRegistry {
    private final LinkedHashSet<Fragment> retained = new LinkedHashSet<>();

    /** Returns false when the fragment was already retained. */
    public synchronized boolean add(Fragment fragment) {
        return retained.add(fragment);
    }

    /** Returns false when the fragment was not retained. */
    public synchronized boolean remove(Fragment fragment) {
        return retained.remove(fragment);
    }
}
