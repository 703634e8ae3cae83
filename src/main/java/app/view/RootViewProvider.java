package app.view;

import android.view.View;

/**
 * Gives the root view of a layout it holds.
 */
public interface RootViewProvider {
    View getView();
}
