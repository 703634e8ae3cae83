/*
 * Runnable that finishes a sidebar open or close: it records the new state, shows or hides the
 * sliding view, frees the snapshot bitmap and tells the listener.
 */
package unnamed;

import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.dorrarex.components.views.sidebar.SideBarLayout.SlidingViewState;
import android.view.View;

public final class SlidingViewStateUpdater implements Runnable {
    private SideBarLayout layout;
    private boolean opening;

    public SlidingViewStateUpdater(SideBarLayout layout, boolean opening) {
        this.layout = layout;
        this.opening = opening;
    }

    @Override
    public final void run() {
        int pushOffset = 1;
        if (this.opening) {
            SideBarLayout.setState(this.layout, SlidingViewState.Opened);
            // Visibility changes only when the configured offset is zero or negative; with a
            // positive offset the sliding view's visibility is left as it was.
            if (SideBarLayout.getAttributes(this.layout).offset <= 0) {
                pushOffset = 0;
            }

            if (pushOffset == 0) {
                SideBarLayout.getSlidingView(this.layout).setVisibility(View.VISIBLE);
            }
        } else {
            SideBarLayout.setState(this.layout, SlidingViewState.Closed);
            if (SideBarLayout.getAttributes(this.layout).offset <= 0) {
                pushOffset = 0;
            }

            if (pushOffset == 0) {
                SideBarLayout.getSlidingView(this.layout).setVisibility(View.GONE);
            }
        }

        // The bitmap is recycled and both it and its canvas are cleared, so the next
        // ensureSnapshot call allocates a fresh one.
        SnapshotHelper helper = SideBarLayout.getSnapshotHelper(this.layout);
        if (helper.snapshot != null && !helper.snapshot.isRecycled()) {
            helper.snapshot.recycle();
            helper.snapshot = null;
            helper.canvas = null;
        }

        if (SideBarLayout.getListener(this.layout) != null) {
            SideBarLayout.getListener(this.layout).onOpenChanged(this.opening);
        }

    }
}
