package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A long snackbar with a message from resources, shown over the given view.
 */
public final class SnackMessage {
    public final Snackbar snackbar;
    public final View rootView;

    private SnackMessage(Snackbar snackbar) {
        this.snackbar = snackbar;
        this.rootView = snackbar.getView();
    }

    public static SnackMessage make(int messageResId, View view) {
        return new SnackMessage(Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG));
    }

    public void show() {
        this.snackbar.show();
    }
}
