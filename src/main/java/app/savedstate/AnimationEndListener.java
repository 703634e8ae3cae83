package app.savedstate;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import app.daldavik.ScanHelper;

/**
 * Ends the fade-out of an action mode bar: the bar is hidden, its popup dismissed, the fade
 * forgotten and the window insets asked for again.
 */
public final class AnimationEndListener extends ViewPropertyAnimatorListenerAdapter {
    public final ScanHelper helper;
    public final int kind;

    public AnimationEndListener(ScanHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(View view) {
        WindowDelegate delegate = (WindowDelegate) this.helper.secondary;
        delegate.actionModeView.setVisibility(View.GONE);
        if (delegate.actionModePopup != null) {
            delegate.actionModePopup.dismiss();
        } else if (delegate.actionModeView.getParent() instanceof View) {
            ViewCompat.requestApplyInsets((View) delegate.actionModeView.getParent());
        }
        if (delegate.fadeAnimator != null) {
            delegate.fadeAnimator.setListener(null);
            delegate.fadeAnimator = null;
        }
        if (delegate.subDecor != null) {
            ViewCompat.requestApplyInsets(delegate.subDecor);
        }
    }
}
