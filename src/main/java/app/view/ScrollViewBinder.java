package app.view;

import androidx.core.widget.NestedScrollView;

/**
 * Ties views to the scrolling of a scroll view.
 */
public interface ScrollViewBinder {
    void bindScrollView(NestedScrollView scrollView);
}
