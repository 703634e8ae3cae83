/*
 * Tracks the sliding view's current offset between a closed and an opened limit. drag applies
 * finger movement, clamps it to the limits, reports progress in percent and settles once a limit
 * is reached or passed. settle picks the open or close animation with a threshold that depends on
 * the direction of travel. The animations and drag write the shared offset field, which the view
 * reads when it redraws. Until setOffsets is called, both limits equal the attribute offset, so
 * the range is 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.evvania.kmsshared.KMSLog;

public final class SlidingViewOffsets {
    private final OpenAnimationListener openListener = new OpenAnimationListener(this);
    private final CloseAnimationListener closeListener = new CloseAnimationListener(this);
    public final SideBarAttributes params;
    final SideBarListener listener;
    public int offset;
    public View view;
    public boolean opening;
    int closedOffset;
    int openedOffset;
    /**
     * Always openedOffset minus closedOffset; 0 makes drag report 100 percent.
     */
    private int range;

    public SlidingViewOffsets(SideBarLayout view, SideBarAttributes params, SideBarLayout listener) {
        this.view = view;
        this.offset = params.offset;
        this.closedOffset = params.offset;
        this.openedOffset = params.offset;
        this.range = this.openedOffset - this.closedOffset;
        this.opening = true;
        this.params = params;
        this.listener = listener;
    }

    public final void setOffsets(int closedOffset, int openedOffset, boolean opening) {
        // Reversed limits are logged and the opened limit is raised to the closed one, leaving a
        // range of 0.
        if (closedOffset > openedOffset) {
            StringBuilder msg = new StringBuilder("closedOffset > openedOffset: ");
            msg.append(closedOffset);
            msg.append(" > ");
            msg.append(openedOffset);
            KMSLog.d(msg.toString());
            openedOffset = closedOffset;
        }

        // The offset starts at the limit the motion begins from: closed when opening, opened when
        // closing.
        if (opening) {
            this.offset = closedOffset;
        } else {
            this.offset = openedOffset;
        }
        this.closedOffset = closedOffset;
        this.openedOffset = openedOffset;
        this.range = this.openedOffset - this.closedOffset;
        this.opening = opening;
    }

    public final SlidingViewAnimation createCloseAnimation() {
        // Clamping first keeps the animation from starting below the closed limit.
        this.offset = Math.max(this.offset, this.closedOffset);
        SlidingViewAnimation animation = new SlidingViewAnimation(this, (float) this.offset, (float) this.closedOffset);
        animation.setAnimationListener(this.closeListener);
        return animation;
    }

    public final SlidingViewAnimation createOpenAnimation() {
        // Clamping first keeps the animation from starting beyond the opened limit.
        this.offset = Math.min(this.offset, this.openedOffset);
        SlidingViewAnimation animation = new SlidingViewAnimation(this, (float) this.offset, (float) this.openedOffset);
        animation.setAnimationListener(this.openListener);
        return animation;
    }

    public final void drag(int delta) {
        // toSliderDelta turns the gesture delta into an offset change for the current position.
        this.offset += this.params.position.toSliderDelta(delta);
        boolean outOfBounds;
        // Reaching either limit exactly also counts as out of bounds, so a drag that touches a
        // limit settles at once.
        if (this.offset > this.closedOffset && this.offset < this.openedOffset) {
            outOfBounds = false;
        } else {
            outOfBounds = true;
        }

        this.offset = Math.min(this.offset, this.openedOffset);
        this.offset = Math.max(this.offset, this.closedOffset);
        boolean opening = this.opening;
        int maxOffset;
        if (this.listener != null) {
            if (this.range != 0) {
                maxOffset = this.offset - this.closedOffset;
                // With closed 0, opened 300 and offset 75, this is 25: opening reports 25 and
                // closing reports 75.
                int relativeOffset = (int) (100.0F * (float) maxOffset / (float) this.range);
                if (opening) {
                    this.listener.onSlide(relativeOffset, opening);
                } else {
                    this.listener.onSlide(100 - relativeOffset, opening);
                }
            } else {
                this.listener.onSlide(100, opening);
            }
        }

        if (outOfBounds) {
            this.settle();
        }

    }

    public final void settle() {
        int threshold;
        boolean shouldOpenSidebar;
        if (this.opening) {
            // The threshold is a third of the way from closed when opening and two thirds when
            // closing, so with limits 0 and 300 it is 100 or 200, making it easier to finish the
            // current direction.
            threshold = Math.abs(this.openedOffset + 2 * this.closedOffset) / 3;
            shouldOpenSidebar = this.offset > threshold;
        } else {
            threshold = Math.abs(2 * this.openedOffset + this.closedOffset) / 3;
            shouldOpenSidebar = this.offset > threshold;
        }

        Animation animation;
        if (shouldOpenSidebar) {
            animation = this.createOpenAnimation();
        } else {
            animation = this.createCloseAnimation();
        }

        // Starting the animation on the view runs applyTransformation each frame, and the attached
        // listener handles its end.
        this.view.startAnimation(animation);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SideBarViewOffsets{mOffset=");
        builder.append(this.offset);
        builder.append(", mClosedOffset=");
        builder.append(this.closedOffset);
        builder.append(", mOpenedOffset=");
        builder.append(this.openedOffset);
        builder.append(", mOpening=");
        builder.append(this.opening);
        builder.append('}');
        return builder.toString();
    }
}
