package actionbar;

import android.view.Window;

/**
 * An action bar drawn by a toolbar, which hands its menu events to the window callback.
 */
public interface ToolbarBarHost {
    Window.Callback getWindowCallback();
}
