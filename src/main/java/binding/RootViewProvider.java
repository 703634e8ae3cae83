package binding;

import android.view.View;

/**
 * Holds the views of an inflated layout and gives their root.
 */
public interface RootViewProvider {
    View getRootView();
}
