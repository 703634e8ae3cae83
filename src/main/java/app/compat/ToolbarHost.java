package app.compat;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * An action bar shown through a toolbar: the toolbar it wraps and the window callback its menu
 * events go to.
 */
public class ToolbarHost {
    public final ToolbarWrapper toolbarWrapper;
    public final Window.Callback windowCallback;

    public ToolbarHost(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbarWrapper = new ToolbarWrapper(toolbar);
        this.windowCallback = windowCallback;
    }

    /** The toolbar the action bar draws into. */
    public static final class ToolbarWrapper {
        public final Toolbar toolbar;

        public ToolbarWrapper(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
