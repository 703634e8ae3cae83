package unnamed;

import android.support.v4.app.Fragment;

/**
 * Runs a task for a fragment on the UI thread, only while the fragment is still added to its
 * activity; a task for a fragment that has gone away is dropped.
 */
public final class FragmentTaskRunnable implements Runnable {
    private final Fragment fragment;
    private final Runnable task;

    public FragmentTaskRunnable(Fragment fragment, Runnable task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public final void run() {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            task.run();
        }
    }
}
