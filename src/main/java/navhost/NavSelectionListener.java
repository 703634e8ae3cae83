package navhost;

import android.app.Activity;
import android.view.View;

/**
 * The item-selected listener of the main screen's navigation bar: the bar it is set on and the
 * activity that navigates when an item is chosen.
 */
public final class NavSelectionListener {
    public final View navigationView;
    public final Activity activity;

    public NavSelectionListener(View navigationView, Activity activity) {
        this.navigationView = navigationView;
        this.activity = activity;
    }
}
