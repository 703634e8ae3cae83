package app.ui;

import android.view.View;

/**
 * Gives the root view of a layout it holds.
 */
public interface ViewProvider {
    View getView();
}
