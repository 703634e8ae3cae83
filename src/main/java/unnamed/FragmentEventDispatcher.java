/*
 * Forwards events to a listener on the UI thread of the fragment's activity. Events arriving while
 * the fragment has no activity are dropped.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class FragmentEventDispatcher extends ProgressBinder {
    final Fragment fragment;
    final EventListener handler;

    FragmentEventDispatcher(Fragment fragment, EventListener eventListener) {
        this.fragment = fragment;
        this.handler = eventListener;
    }

    @Override
    public final void onEvent(Event2 event) {
        // getActivity returns null while the fragment is detached.
        FragmentActivity activity2 = this.fragment.getActivity();
        if (activity2 != null) {
            activity2.runOnUiThread(new DeliverEventRunnable(this, event));
        }
    }

    @Override
    public final EventListener getListener() {
        return this.handler;
    }
}
