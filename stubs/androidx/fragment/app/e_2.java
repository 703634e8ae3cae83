// Stand-in for androidx.fragment's FragmentStateManager (fragment, served, but package-private there): the entry of one fragment in a fragment store, with the fragment state that the store reads and sets.
package androidx.fragment.app;

public final class e_2 {
    /** The fragment this entry manages. */
    public final Fragment c;

    public e_2(Fragment fragment) {
        this.c = fragment;
    }

    /** The unique id under which the fragment is kept in its store. */
    public static String getWho(Fragment fragment) {
        return fragment.mWho;
    }

    public static void setAdded(Fragment fragment, boolean added) {
        fragment.mAdded = added;
    }

    /** Whether the retain-instance flag changed while the fragment was detached. */
    public static boolean isRetainChangedWhileDetached(Fragment fragment) {
        return fragment.mRetainInstanceChangedWhileDetached;
    }

    public static void setRetainChangedWhileDetached(Fragment fragment, boolean changed) {
        fragment.mRetainInstanceChangedWhileDetached = changed;
    }

    /** Searches the fragment's child fragments, and theirs, for the given id; null when none has it. */
    public static Fragment findChildFragmentByWho(Fragment fragment, String who) {
        return fragment.mChildFragmentManager.findFragmentByWho(who);
    }
}
