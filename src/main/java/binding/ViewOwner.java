package binding;

import android.view.View;

/**
 * Owns a view that it shows, for example the content of a dialog.
 */
public interface ViewOwner {
    View getView();
}
