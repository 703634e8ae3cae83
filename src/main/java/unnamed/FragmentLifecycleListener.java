/*
 * Relays activity callbacks to the fragment's current wizard step; only onActivityResult acts,
 * passing the result on when a step exists. The fragment adds this listener to its activity
 * delegate's pendingResumables in onActivityCreated and removes it in onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;

final class FragmentLifecycleListener implements ScreenCallbacks {
    private WizardStepFragment fragment;

    FragmentLifecycleListener(WizardStepFragment wizardFragment) {
        this.fragment = wizardFragment;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.fragment.screen != null) {
            this.fragment.screen.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns false, so touch events are never consumed here.
        boolean handled = false;
        if (this.fragment.screen != null) {
            WizardStep step = this.fragment.screen;
        }
        return handled;
    }
}
