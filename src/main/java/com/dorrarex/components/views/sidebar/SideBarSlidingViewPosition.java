package com.dorrarex.components.views.sidebar;

import android.graphics.Canvas;
import android.view.View;

import unnamed.SnapshotHelper;

/**
 * The edge of the side bar layout the sliding view comes out of. An offset is always measured
 * from that edge towards the middle: 0 is fully hidden, the sliding view's size is fully open.
 * mId is the integer matched by getById (the slidingViewPosition attribute).
 */
public enum SideBarSlidingViewPosition {
    Left(0),
    Right(1),
    Top(2),
    Bottom(3);

    private final int mId;

    SideBarSlidingViewPosition(int id) {
        this.mId = id;
    }

    /**
     * Scans all constants. An unknown id throws instead of returning null.
     */
    public static SideBarSlidingViewPosition getById(int id) {
        for (SideBarSlidingViewPosition position : values()) {
            if (position.mId == id) {
                return position;
            }
        }
        throw new IllegalArgumentException("Id " + id + " is not supported");
    }

    public final boolean isHorizontal() {
        return this == Left || this == Right;
    }

    /**
     * Turns a scroll distance (previous minus current touch coordinate, as GestureDetector reports
     * it) into a change of the offset: a move away from the edge opens the sliding view.
     */
    public final int toSliderDelta(int delta) {
        return this == Left || this == Top ? -delta : delta;
    }

    /** The on-screen coordinate, along this position's axis, of the sliding view's inner edge. */
    public final int toScreenOffset(View view, int offset) {
        switch (this) {
            case Left:
            case Top:
                return offset;
            case Right:
                return view.getWidth() - offset;
            default:
                return view.getHeight() - offset;
        }
    }

    /** Lays the sliding view out in its open place in a layout of the given size. */
    public final void layoutSlidingView(View slidingView, int width, int height) {
        int w = slidingView.getMeasuredWidth();
        int h = slidingView.getMeasuredHeight();
        switch (this) {
            case Left:
                slidingView.layout(0, 0, w, height);
                break;
            case Right:
                slidingView.layout(width - w, 0, width, height);
                break;
            case Top:
                slidingView.layout(0, 0, width, h);
                break;
            default:
                slidingView.layout(0, height - h, width, height);
                break;
        }
    }

    /** Size of the sliding view along this position's axis: its fully open offset. */
    public final int openedOffset(View slidingView) {
        return isHorizontal() ? slidingView.getMeasuredWidth() : slidingView.getMeasuredHeight();
    }

    /** Moves the canvas so the sliding view, laid out open, shows only offset pixels. */
    public final void transformSlidingViewCanvas(Canvas canvas, int openedOffset, int offset) {
        int hidden = openedOffset - offset;
        switch (this) {
            case Left:
                canvas.translate(-hidden, 0);
                break;
            case Right:
                canvas.translate(hidden, 0);
                break;
            case Top:
                canvas.translate(0, -hidden);
                break;
            default:
                canvas.translate(0, hidden);
                break;
        }
    }

    /** The main view keeps its size and is moved away from the edge by the ledge. */
    public final void layoutMainViewPushed(View mainView, int width, int height, int ledge) {
        switch (this) {
            case Left:
                mainView.layout(ledge, 0, width + ledge, height);
                break;
            case Right:
                mainView.layout(-ledge, 0, width - ledge, height);
                break;
            case Top:
                mainView.layout(0, ledge, width, height + ledge);
                break;
            default:
                mainView.layout(0, -ledge, width, height - ledge);
                break;
        }
    }

    /** The main view gives the ledge up: it fills what the ledge leaves. */
    public final void layoutMainViewShrunk(View mainView, int width, int height, int ledge) {
        switch (this) {
            case Left:
                mainView.layout(ledge, 0, width, height);
                break;
            case Right:
                mainView.layout(0, 0, width - ledge, height);
                break;
            case Top:
                mainView.layout(0, ledge, width, height);
                break;
            default:
                mainView.layout(0, 0, width, height - ledge);
                break;
        }
    }

    /** Moves the main view's canvas away from the edge by the distance slid beyond the ledge. */
    public final void transformMainViewCanvasPushed(Canvas canvas, int distance) {
        switch (this) {
            case Left:
                canvas.translate(distance, 0);
                break;
            case Right:
                canvas.translate(-distance, 0);
                break;
            case Top:
                canvas.translate(0, distance);
                break;
            default:
                canvas.translate(0, -distance);
                break;
        }
    }

    /**
     * Scales the main view's canvas down, keeping its far side in place, so that it gives up the
     * distance slid beyond the ledge. The snapshot of an earlier frame is dropped: its size no
     * longer matches.
     */
    public final void transformMainViewCanvasShrunk(Canvas canvas, int distance, SnapshotHelper snapshotHelper) {
        if (snapshotHelper.snapshot != null && !snapshotHelper.snapshot.isRecycled()) {
            snapshotHelper.snapshot.recycle();
            snapshotHelper.snapshot = null;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int size = isHorizontal() ? width : height;
        if (size <= 0 || distance <= 0) {
            return;
        }
        float scale = Math.max(0f, (float) (size - distance) / size);
        switch (this) {
            case Left:
                canvas.scale(scale, scale, width, height / 2f);
                break;
            case Right:
                canvas.scale(scale, scale, 0, height / 2f);
                break;
            case Top:
                canvas.scale(scale, scale, width / 2f, height);
                break;
            default:
                canvas.scale(scale, scale, width / 2f, 0);
                break;
        }
    }
}
