// Stand-in for appcompat's ToolbarActionBar (served, but its fields are internal there): the toolbar the action bar wraps and the window callback it reports menu events to.
package toolbar;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class ToolbarHost {
    public final Wrapper toolbarWrapper;
    public final Window.Callback windowCallback;

    public ToolbarHost(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbarWrapper = new Wrapper(toolbar);
        this.windowCallback = windowCallback;
    }

    /** The decor wrapper around the toolbar. */
    public static final class Wrapper {
        public final Toolbar toolbar;

        public Wrapper(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
