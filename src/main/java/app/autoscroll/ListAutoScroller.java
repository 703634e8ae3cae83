package app.autoscroll;

import android.view.View;
import android.widget.ListView;

/**
 * Scrolls a list on its own while a touch rests near its edge. The frame task reads and updates
 * these fields on each animation frame.
 */
public final class ListAutoScroller {
    public final ListView listView;
    public final View target;
    public final ScrollAnimator animator = new ScrollAnimator();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.listView = listView;
        this.target = listView;
    }

    /**
     * True while a direction is set and the list can still move that way.
     */
    public boolean shouldAnimate() {
        float velocity = animator.targetVelocity;
        int direction = velocity > 0.0f ? 1 : (velocity < 0.0f ? -1 : 0);
        return direction != 0 && listView.canScrollList(direction);
    }
}
