package app.sheet;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.bridge.TaskDispatcher;

/**
 * Keeps a side sheet settling towards its target state: posted on the sheet's view at each
 * animation frame while the drag helper still moves it.
 */
public final class SettleRunnable {
    public final Object behavior;
    public final View view;
    public boolean isPosted;
    public int targetState;

    public SettleRunnable(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void continueSettling(int targetState) {
        this.targetState = targetState;
        if (!this.isPosted && this.view != null) {
            ViewCompat.postOnAnimation(this.view, new TaskDispatcher(this, 6));
            this.isPosted = true;
        }
    }
}
