package com.dorrarex.kts.gui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import unnamed.AnimState;
import unnamed.BitmapRecycleTask;
import unnamed.ScrollTarget;

/**
 * A list that animates a change of its content: {@link #prepareAnimation()} takes a picture of
 * the list as it is, the content then changes, and on the next draws the part of the old picture
 * below the changed row slides away, uncovering the new rows. Subclasses decide when it may run
 * ({@link #canAnimate}) and which rows it concerns ({@link #saveState}).
 */
public abstract class AbsAnimListView extends ListView implements ScrollTarget {
    /** The picture is taken; the run starts at the first draw after the new layout. */
    protected static final int STATE_PREPARED = 1;
    /** The old picture slides away. */
    protected static final int STATE_RUNNING = 2;

    private static final long DURATION_MS = 300;

    /** An animation is prepared or running; cleared once its pictures are released. */
    public boolean animating;

    private final AnimState animState = new AnimState(this);
    private int state;
    private Bitmap snapshot;
    private Bitmap tailSnapshot;
    private int splitY;
    private long startTime;
    private boolean suppressLayout;

    public AbsAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the animation may enter the given state (STATE_PREPARED or STATE_RUNNING). */
    protected abstract boolean canAnimate(int animState);

    /** Called when the animation leaves the given state for good (it ran or was refused). */
    protected abstract void applyState(int animState);

    /** Records the rows the coming animation concerns: firstIndex is the first changed row. */
    protected abstract void saveState(AnimState animState);

    /** Takes the picture of the list before its content changes. */
    protected void prepareAnimation() {
        if (animating || !canAnimate(STATE_PREPARED) || getWidth() <= 0 || getHeight() <= 0) {
            applyState(STATE_PREPARED);
            return;
        }
        saveState(animState);
        int rowAbove = animState.firstIndex - 1 - getFirstVisiblePosition();
        View above = rowAbove >= 0 && rowAbove < getChildCount() ? getChildAt(rowAbove) : null;
        splitY = above != null ? Math.max(0, Math.min(getHeight(), above.getBottom())) : 0;

        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.dispatchDraw(new Canvas(whole));
        snapshot = splitY > 0 ? Bitmap.createBitmap(whole, 0, 0, getWidth(), splitY) : null;
        tailSnapshot = splitY < getHeight()
                ? Bitmap.createBitmap(whole, 0, splitY, getWidth(), getHeight() - splitY) : null;
        if (whole != snapshot && whole != tailSnapshot) {
            whole.recycle();
        }
        animating = true;
        state = STATE_PREPARED;
        invalidate();
    }

    /** Draws the list without the animation's pictures. */
    protected void superDispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (state == STATE_PREPARED) {
            if (!canAnimate(STATE_RUNNING)) {
                finishAnimation(STATE_PREPARED);
                return;
            }
            state = STATE_RUNNING;
            startTime = SystemClock.uptimeMillis();
            suppressLayout = true;
        }
        if (state != STATE_RUNNING) {
            return;
        }
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION_MS);
        if (snapshot != null && !snapshot.isRecycled()) {
            canvas.drawBitmap(snapshot, 0, 0, null);
        }
        if (tailSnapshot != null && !tailSnapshot.isRecycled()) {
            float top = splitY + (getHeight() - splitY) * progress;
            canvas.save();
            canvas.clipRect(0, splitY, getWidth(), getHeight());
            canvas.drawBitmap(tailSnapshot, 0, top, null);
            canvas.restore();
        }
        if (progress >= 1f) {
            finishAnimation(STATE_RUNNING);
        } else {
            postInvalidateOnAnimation();
        }
    }

    private void finishAnimation(int lastState) {
        state = 0;
        applyState(lastState);
        post(new BitmapRecycleTask(this));
    }

    @Override
    protected void layoutChildren() {
        if (!suppressLayout) {
            super.layoutChildren();
        }
    }

    /** Checks or unchecks the row and, when checked, brings it into view. */
    public void checkItem(int position, boolean value) {
        setItemChecked(position, value);
        if (value) {
            smoothScrollToPosition(position);
        }
    }

    @Override
    public void scrollTo(int position) {
        setSelection(position);
    }

    public static void clearAnimating(AbsAnimListView view, boolean value) {
        view.animating = value;
    }

    public static Bitmap getSnapshot(AbsAnimListView view) {
        return view.snapshot;
    }

    public static void clearSnapshot(AbsAnimListView view, Bitmap value) {
        view.snapshot = value;
    }

    public static Bitmap getTailSnapshot(AbsAnimListView view) {
        return view.tailSnapshot;
    }

    public static void clearTailSnapshot(AbsAnimListView view, Bitmap value) {
        view.tailSnapshot = value;
    }

    /** Lifts (false) or sets the suppression of child layout kept while the pictures slide. */
    public static void clearSuppressLayout(AbsAnimListView view, boolean value) {
        view.suppressLayout = value;
        if (!value) {
            view.requestLayout();
        }
    }
}
