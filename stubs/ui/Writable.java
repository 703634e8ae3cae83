// Stand-in for androidx.transition's GhostView (package-private in the served library): the overlay copy of a view that a transition draws while the view itself is moved.
package ui;

import android.view.View;
import android.view.ViewGroup;

public interface Writable {
    /** Shows or hides the overlay copy. */
    void setVisibility(int visibility);

    /** Keeps the view's end transition in the group pending until the overlay is removed. */
    void attach(View view, ViewGroup group);
}
