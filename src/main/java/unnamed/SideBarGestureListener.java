/*
 * Turns scroll gestures into sidebar drags. The axis comes from the sidebar position: X for Left
 * or Right, Y for Top or Bottom. During a transition, scrolls move the sidebar only in the
 * InTransition state. Otherwise a drag starts only when the gesture began within 150 px of the
 * sliding view's edge, and scrolls outside that zone return false so other handlers can use them.
 * Flings get the default handling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.dorrarex.components.views.sidebar.SideBarLayout.SlidingViewState;

public final class SideBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    private SideBarLayout layout;

    private SideBarGestureListener(SideBarLayout layout) {
        this.layout = layout;
    }

    public SideBarGestureListener(SideBarLayout layout, SlidingViewStateUpdater updater) {
        this(layout);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Stays true in transition states other than InTransition, so those scrolls are consumed
        // without moving anything.
        boolean handled = true;
        float initialTouchCoordinate;
        float distance = distanceX;
        switch (SideBarLayout.getAttributes(this.layout).position) {
            case Left:
            case Right:
                initialTouchCoordinate = e1.getX();
                break;
            case Top:
            case Bottom:
                initialTouchCoordinate = e1.getY();
                distance = distanceY;
                break;
            default:
                throw new UnsupportedOperationException("Sliding view position " + SideBarLayout.getAttributes(this.layout).position
                        + " is not supported");
        }

        if (SideBarLayout.getState(this.layout).isTransition()) {
            if (SideBarLayout.getState(this.layout) == SlidingViewState.InTransition) {
                // The cast drops the fraction, so a scroll of 0.7 px moves nothing.
                SideBarLayout.getOffsets(this.layout).drag((int) distance);
            }
        } else {
            SlidingViewOffsets offsets = SideBarLayout.getOffsets(this.layout);
            boolean inDragZone;
            // a drag may only start within 150 px of the sliding view's edge
            switch (offsets.params.position) {
                case Left:
                case Top:
                    // With the edge at 200 px, a drag starts for touches that began below 350.
                    inDragZone = initialTouchCoordinate
                            < offsets.params.position.toScreenOffset(offsets.view, offsets.offset) + 150;
                    break;
                case Right:
                case Bottom:
                    inDragZone = initialTouchCoordinate
                            > offsets.params.position.toScreenOffset(offsets.view, offsets.offset) - 150;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            if (inDragZone) {
                // The layout is put into dragging mode before the first delta is applied.
                SideBarLayout.startDragging(this.layout);
                SideBarLayout.getOffsets(this.layout).drag((int) distance);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // SimpleOnGestureListener's default returns false, so flings are not consumed here.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
