package com.dorrarex.components.views.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import unnamed.SideBarAttributes;
import unnamed.SideBarGestureListener;
import unnamed.SideBarListener;
import unnamed.SlidingViewOffsets;
import unnamed.SlidingViewStateUpdater;
import unnamed.SnapshotHelper;

/**
 * A layout of two children named by attributes: the main view and a sliding view that comes out
 * of one edge (slidingViewPosition). When closed, slidingViewLedge pixels of the sliding view stay
 * visible; the style decides whether the main view is hovered, pushed or shrunk. The sliding view
 * opens and closes with openSlidingView/closeSlidingView/toggle or by dragging it from its edge.
 */
public class SideBarLayout extends FrameLayout implements SideBarListener {

    /** Where the sliding view is. Opening, Closing and InTransition (dragged) are transitions. */
    public enum SlidingViewState {
        Closed,
        Opening,
        InTransition,
        Closing,
        Opened;

        public boolean isTransition() {
            return this == Opening || this == Closing || this == InTransition;
        }
    }

    private final SideBarAttributes mAttributes;
    private final SlidingViewOffsets mOffsets;
    private final SnapshotHelper mSnapshotHelper = new SnapshotHelper();
    private final GestureDetector mGestureDetector;
    private View mMainView;
    private View mSlidingView;
    private SideBarListener mListener;
    public SlidingViewState slidingViewState = SlidingViewState.Closed;

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mAttributes = SideBarAttributes.fromAttributes(context, attrs);
        this.mOffsets = new SlidingViewOffsets(this, this.mAttributes, this);
        this.mGestureDetector = new GestureDetector(context, new SideBarGestureListener(this, null));
        setWillNotDraw(false);
    }

    public static SideBarAttributes getAttributes(SideBarLayout layout) {
        return layout.mAttributes;
    }

    public static SlidingViewState getState(SideBarLayout layout) {
        return layout.slidingViewState;
    }

    public static void setState(SideBarLayout layout, SlidingViewState state) {
        layout.slidingViewState = state;
    }

    public static SlidingViewOffsets getOffsets(SideBarLayout layout) {
        return layout.mOffsets;
    }

    public static View getSlidingView(SideBarLayout layout) {
        return layout.mSlidingView;
    }

    public static SnapshotHelper getSnapshotHelper(SideBarLayout layout) {
        return layout.mSnapshotHelper;
    }

    /** The listener set with setOnSlideListener, or null. */
    public static SideBarListener getListener(SideBarLayout layout) {
        return layout.mListener;
    }

    /**
     * A drag begins: from the closed state it opens, otherwise it closes. The sliding view is
     * shown while it moves.
     */
    public static void startDragging(SideBarLayout layout) {
        boolean opening = layout.slidingViewState == SlidingViewState.Closed;
        layout.mOffsets.setOffsets(layout.mAttributes.offset, layout.openedOffset(), opening);
        layout.slidingViewState = SlidingViewState.InTransition;
        if (layout.mSlidingView != null) {
            layout.mSlidingView.setVisibility(View.VISIBLE);
        }
        layout.invalidate();
    }

    public void setOnSlideListener(SideBarListener listener) {
        this.mListener = listener;
    }

    /** Pixels of the sliding view that stay visible while it is closed. */
    public void setSlidingViewLedge(int ledge) {
        this.mAttributes.offset = Math.max(0, ledge);
        if (!this.slidingViewState.isTransition()) {
            boolean opened = this.slidingViewState == SlidingViewState.Opened;
            this.mOffsets.setOffsets(this.mAttributes.offset, Math.max(this.mAttributes.offset, openedOffset()), !opened);
        }
        requestLayout();
        invalidate();
    }

    /** Animates the sliding view open; does nothing while open or moving. */
    public void openSlidingView() {
        if (this.slidingViewState != SlidingViewState.Closed || this.mSlidingView == null) {
            return;
        }
        this.mOffsets.setOffsets(this.mAttributes.offset, openedOffset(), true);
        this.slidingViewState = SlidingViewState.Opening;
        this.mSlidingView.setVisibility(View.VISIBLE);
        startAnimation(this.mOffsets.createOpenAnimation());
    }

    /** Animates the sliding view closed; does nothing while closed or moving. */
    public void closeSlidingView() {
        if (this.slidingViewState != SlidingViewState.Opened || this.mSlidingView == null) {
            return;
        }
        this.mOffsets.setOffsets(this.mAttributes.offset, openedOffset(), false);
        this.slidingViewState = SlidingViewState.Closing;
        startAnimation(this.mOffsets.createCloseAnimation());
    }

    public void toggle() {
        if (this.slidingViewState == SlidingViewState.Opened) {
            closeSlidingView();
        } else if (this.slidingViewState == SlidingViewState.Closed) {
            openSlidingView();
        }
    }

    private int openedOffset() {
        return this.mSlidingView == null ? this.mAttributes.offset
                : this.mAttributes.position.openedOffset(this.mSlidingView);
    }

    private boolean isAnimating() {
        Animation animation = getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mMainView = findViewById(this.mAttributes.mainViewId);
        this.mSlidingView = findViewById(this.mAttributes.slidingViewId);
        if (this.mMainView == null || this.mSlidingView == null) {
            throw new IllegalStateException("Main view and sliding view must be children of the side bar layout");
        }
        // The sliding view draws over the main view.
        this.mSlidingView.bringToFront();
        if (this.mAttributes.offset <= 0) {
            this.mSlidingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.mMainView == null || this.mSlidingView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left;
        int height = bottom - top;
        SideBarSlidingViewPosition position = this.mAttributes.position;
        this.mAttributes.style.layoutMainView(this.mMainView, width, height, this.mAttributes.offset, position);
        position.layoutSlidingView(this.mSlidingView, width, height);
        if (!this.slidingViewState.isTransition()) {
            this.mOffsets.setOffsets(this.mAttributes.offset, Math.max(this.mAttributes.offset, openedOffset()),
                    this.slidingViewState != SlidingViewState.Opened);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int offset = this.mOffsets.offset;
        int save = canvas.save();
        try {
            if (child == this.mMainView) {
                this.mAttributes.style.transformMainViewCanvas(canvas, offset - this.mAttributes.offset,
                        this.mAttributes.position, this.mSnapshotHelper);
            } else if (child == this.mSlidingView) {
                this.mAttributes.position.transformSlidingViewCanvas(canvas, openedOffset(), offset);
            }
            return super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = this.mGestureDetector.onTouchEvent(event);
        return handled && this.slidingViewState == SlidingViewState.InTransition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = this.mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && this.slidingViewState == SlidingViewState.InTransition && !isAnimating()) {
            // The finger lets go mid-way: snap to the nearer end.
            this.mOffsets.settle();
            return true;
        }
        return handled || this.slidingViewState == SlidingViewState.InTransition || super.onTouchEvent(event);
    }

    @Override
    public void onSlide(int percent, boolean opening) {
        invalidate();
        if (this.mListener != null) {
            this.mListener.onSlide(percent, opening);
        }
    }

    /** The end of a transition: the state, the sliding view and the listener follow on the UI thread. */
    @Override
    public void onOpenChanged(boolean opened) {
        post(new SlidingViewStateUpdater(this, opened));
    }

    @Override
    public void onTransitionChanged(boolean inTransition) {
        if (inTransition && !this.slidingViewState.isTransition()) {
            this.slidingViewState = this.mOffsets.opening ? SlidingViewState.Opening : SlidingViewState.Closing;
        }
        if (this.mListener != null) {
            this.mListener.onTransitionChanged(inTransition);
        }
    }
}
