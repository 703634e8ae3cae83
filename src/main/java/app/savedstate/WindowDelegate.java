package app.savedstate;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * The window side of an action mode: the bar (or popup) it is shown in, its fade animation and
 * the window's decor. While a mode is shown, Back (on Android 13 and later, through the window's
 * back dispatcher) ends the mode.
 */
public class WindowDelegate {
    public final Window window;
    public View subDecor;
    public Object actionMode;
    public View actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public ViewPropertyAnimatorCompat fadeAnimator;
    private Object backCallback;

    public WindowDelegate(Window window) {
        this.window = window;
    }

    /** Registers the Back handling while a mode is shown and removes it once the mode is gone. */
    public void updateBackCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = this.window.getOnBackInvokedDispatcher();
        if (this.actionMode != null && this.backCallback == null) {
            OnBackInvokedCallback callback = () -> {
                this.actionMode = null;
                if (this.actionModeView != null) {
                    this.actionModeView.setVisibility(View.GONE);
                }
                updateBackCallback();
            };
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
            this.backCallback = callback;
        } else if (this.actionMode == null && this.backCallback != null) {
            dispatcher.unregisterOnBackInvokedCallback((OnBackInvokedCallback) this.backCallback);
            this.backCallback = null;
        }
    }
}
