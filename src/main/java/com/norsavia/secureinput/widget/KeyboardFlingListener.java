/*
 * Classifies a fling on the KeyboardView as a swipe in one of four directions. It first refreshes
 * the velocities in the view's shared MotionHistory from the buffered touch points. It then tests
 * the fling's own velocity against swipeThreshold and its travel against half the view's size. A
 * recognised swipe returns true; anything else, or flinging disabled, returns false.
 */
package com.norsavia.secureinput.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class KeyboardFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final KeyboardView keyboardView;

    public KeyboardFlingListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (this.keyboardView.flingDisabled) {
            return false;
        } else {
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(velocityY);
            float deltaX = end.getX() - start.getX();
            float deltaY = end.getY() - start.getY();
            // A swipe must cover more than half the view, so on a 1080-pixel-wide view deltaX must
            // exceed 540.
            int travelX = this.keyboardView.getWidth() / 2;
            int travelY = this.keyboardView.getHeight() / 2;
            MotionHistory history = this.keyboardView.motionHistory;
            float[] xs = history.xs;
            float firstX = xs[0];
            float[] ys = history.ys;
            float firstY = ys[0];
            long[] times = history.times;
            long firstTime = times[0];
            int count = 0;

            // A zero time marks the end of the buffered points, so count ends between 0 and 4.
            while (count < 4 && times[count] != 0L) {
                ++count;
            }

            float averageX = 0.0F;
            float averageY = 0.0F;

            // Average the per-point velocities in pixels per second.
            for (int index = 1; index < count; ++index) {
                int elapsed = (int) (times[index] - firstTime);
                // Points that share the first point's timestamp are skipped, which avoids dividing
                // by zero.
                if (elapsed != 0) {
                    float elapsedTime = (float) elapsed;
                    float unitsPerSecond = (float) 1000;
                    float pointVelocityX = (xs[index] - firstX) / elapsedTime * unitsPerSecond;
                    // Zero means no value yet, so the first velocity is taken whole and later ones
                    // are averaged with the running value, weighting recent points more: point
                    // velocities 100, 200 and 300 give 100, then 150, then 225.
                    if (averageX == 0.0F) {
                        averageX = pointVelocityX;
                    } else {
                        averageX = (averageX + pointVelocityX) * 0.5F;
                    }

                    float pointVelocityY = (ys[index] - firstY) / elapsedTime * unitsPerSecond;
                    if (averageY == 0.0F) {
                        averageY = pointVelocityY;
                    } else {
                        averageY = (averageY + pointVelocityY) * 0.5F;
                    }
                }
            }

            // Each average is bounded to the float range before it is stored on the shared
            // history.
            if (averageX < 0.0F) {
                history.velocityX = Math.max(averageX, -3.4028235E38F);
            } else {
                history.velocityX = Math.min(averageX, 3.4028235E38F);
            }

            if (averageY < 0.0F) {
                history.velocityY = Math.max(averageY, -3.4028235E38F);
            } else {
                history.velocityY = Math.min(averageY, 3.4028235E38F);
            }

            float endVelocityX = this.keyboardView.motionHistory.velocityX;
            float endVelocityY = this.keyboardView.motionHistory.velocityY;
            // Right swipe: positive x velocity over the threshold, mostly horizontal motion, and
            // rightward travel over half the width.
            if (velocityX > (float) this.keyboardView.swipeThreshold && absVelocityY < absVelocityX && deltaX > (float) travelX) {
                this.keyboardView.keyboardActionListener.getClass();
            } else if (velocityX < (float) (-this.keyboardView.swipeThreshold) && absVelocityY < absVelocityX && deltaX < (float) (-travelX)) {
                this.keyboardView.keyboardActionListener.getClass();
            } else if (velocityY < (float) (-this.keyboardView.swipeThreshold) && absVelocityX < absVelocityY && (float) (-travelY) > deltaY) {
                this.keyboardView.keyboardActionListener.getClass();
            } else {
                // A downward swipe is stricter: horizontal speed must be under half the vertical
                // speed.
                if (velocityY > (float) this.keyboardView.swipeThreshold && absVelocityX < absVelocityY / 2.0F && deltaY > (float) travelY) {
                    this.keyboardView.keyboardActionListener.getClass();
                } else {
                    return false;
                }
            }

            return true;
        }
    }
}
