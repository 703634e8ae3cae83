/*
 * Click listener that opens the issues screen using the menu fragment's activity, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Menu show info button click listener.
 */
final class ShowInfoClickListener implements View.OnClickListener {
    ShowInfoClickListener(MenuFragment menuFragment) {
        this.screen = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openIssues(this.screen.getActivity());
    }

    /**
     * Menu fragment.
     */
    private MenuFragment screen;
}
