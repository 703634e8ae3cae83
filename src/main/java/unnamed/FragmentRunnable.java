package unnamed;

import android.support.v4.app.Fragment;

// Runs the wrapped runnable only while the fragment is attached to an activity
public final class FragmentRunnable implements Runnable {
    private Runnable runnable;
    private Fragment fragment;

    public FragmentRunnable(Fragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    /**
     * Checked when run, not when posted, so work posted before the fragment detaches is dropped if
     * it fires afterwards.
     */
    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            runnable.run();
        }
    }
}
