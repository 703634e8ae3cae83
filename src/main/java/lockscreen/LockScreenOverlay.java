/*
 * Base class for an overlay view placed through OverlayWindowManager. show inflates layoutId, lets
 * the subclass set up the view in configureView, and then hands it to the window manager. hide
 * removes the view and drops it. The shown flag makes repeated show or hide calls do nothing.
 */
package lockscreen;

import android.content.Context;
import android.view.View;

import app.actions.CallbackHolder;

import com.evvania.kmsshared.LockScreenInfo;

public abstract class LockScreenOverlay {
    public final int layoutId;
    public final OverlayWindowManager overlayWindow;
    public LockScreenInfo lockScreenInfo;
    public boolean shown;
    public View view;

    public abstract void configureView(View view);

    public LockScreenOverlay(int layoutId, Context context) {
        this.overlayWindow = new OverlayWindowManager(2032, context);
        this.layoutId = layoutId;
    }

    public final void hide() {
        if (this.shown) {
            this.shown = false;
            this.overlayWindow.removeView2(this.view);
            this.view = null;
        }
    }

    public final void show(LockScreenInfo info) {
        // The info is stored even when the overlay is already shown, but the existing view is not
        // rebuilt or reconfigured.
        this.lockScreenInfo = info;
        if (!this.shown) {
            this.shown = true;
            OverlayWindowManager manager = this.overlayWindow;

            // The view is inflated with the window manager's context, not with any caller context.
            View inflatedView = View.inflate(manager.context, this.layoutId, null);
            inflatedView.setSystemUiVisibility(5895);
            this.view = inflatedView;

            inflatedView.setFilterTouchesWhenObscured(true);
            if (!inflatedView.getFilterTouchesWhenObscured()) {
                inflatedView.setFilterTouchesWhenObscured(false);
            }

            // Runs before showView, so the subclass sets up the view before it is handed to the
            // window manager.
            configureView(this.view);

            manager.showView(this.view, true, new CallbackHolder(this, 1));
        }
    }
}
